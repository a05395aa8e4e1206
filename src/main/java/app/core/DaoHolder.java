/*
 * Runs each work-spec read or write against the wrapped RoomDatabase through
 * DBUtil.performBlocking, handing it a small query object built from the id and the value. Reads
 * pass isReadOnly true and no transaction; writes pass false and run inside a transaction. The two
 * update methods convert the block's result to int through Number, while the setters discard it.
 */
package app.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.work.WorkInfo;

/**
 * Work spec queries; each one runs its query block on the database.
 */
public final class DaoHolder {

    public final RoomDatabase cache;

    public final ClientDao database;

    public DaoHolder(RoomDatabase roomDatabase) {
        this.cache = roomDatabase;
        this.database = new ClientDao(7);
    }

    public final WorkInfo.State getState(String id) {
        ClientHandleQuery query = new ClientHandleQuery(id, 14);
        // The cast assumes the query block yields a WorkInfo.State for this id.
        return (WorkInfo.State) DBUtil.performBlocking(this.cache, true, false, query);
    }

    public final WorkSpecRecord getWorkSpec(String id) {
        ClientHandleQuery query = new ClientHandleQuery(id, 17);
        return (WorkSpecRecord) DBUtil.performBlocking(this.cache, true, false, query);
    }

    public final int updateLastEnqueue(long time, String workSpecId) {
        LongFieldQuery query = new LongFieldQuery(0, workSpecId, time);
        return ((Number) DBUtil.performBlocking(this.cache, false, true, query)).intValue();
    }

    public final void setRunAttemptCount(int runAttemptCount, String workSpecId) {
        IntFieldQuery query = new IntFieldQuery(workSpecId, runAttemptCount, 1);
        DBUtil.performBlocking(this.cache, false, true, query);
    }

    public final void setLastEnqueueTime(long lastEnqueueTime, String id) {
        // Same LongFieldQuery class as updateLastEnqueue, but built with 1 instead of 0, and its
        // result is ignored.
        LongFieldQuery query = new LongFieldQuery(1, id, lastEnqueueTime);
        DBUtil.performBlocking(this.cache, false, true, query);
    }

    public final int updateState(WorkInfo.State state, String id) {
        TwoArgQuery query = new TwoArgQuery(27, state, id);
        return ((Number) DBUtil.performBlocking(this.cache, false, true, query)).intValue();
    }

    public final void setStopReason(int stopReason, String id) {
        // This IntFieldQuery constructor takes the int first and the id last, the reverse of the
        // call in setRunAttemptCount; keep the argument order when editing.
        IntFieldQuery query = new IntFieldQuery(stopReason, 2, id);
        DBUtil.performBlocking(this.cache, false, true, query);
    }
}
