/*
 * Runs one of two database operations, chosen by the constructor used. Operation 0 counts events
 * older than a cutoff per transport, reports them as dropped, then deletes them. Operation 1
 * stores the next request time for a backend and priority pair, inserting the row when none
 * exists. Queries go through the SQLiteInstrumentation wrappers.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped$Reason;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public final class EventStoreFunction implements DatabaseFunction {
    public final int operation;
    public final Object target;
    public final long timestampMs;

    public EventStoreFunction(EventStore store, long timestampMs) {
        this.operation = 0;
        this.target = store;
        this.timestampMs = timestampMs;
    }

    public EventStoreFunction(long timestampMs, BackendContext context) {
        this.operation = 1;
        this.timestampMs = timestampMs;
        this.target = context;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.operation) {
            case 0:
                EventStore store = (EventStore) this.target;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                store.getClass();
                // The cutoff is bound as a string, and the same args array feeds both the count
                // query and the delete. Both therefore select rows whose timestamp_ms is below the
                // cutoff.
                String timestamp = String.valueOf(this.timestampMs);
                final String[] args = {timestamp};
                final Cursor rawQuery = database == null ? database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args)
                        : SQLiteInstrumentation.rawQuery(database, "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);

                try {
                    // Each grouped row reports its count and transport_name as dropped with reason
                    // MESSAGE_TOO_OLD. The cursor is closed in finally even if reporting throws.
                    for (; rawQuery.moveToNext(); store.recordDropped(rawQuery.getInt(0), LogEventDropped$Reason.MESSAGE_TOO_OLD, rawQuery.getString(1))) {
                    }
                } finally {
                    rawQuery.close();
                }
                // The number of deleted rows becomes the Object result.
                return database == null ? database.delete("events", "timestamp_ms < ?", args) : SQLiteInstrumentation.delete(database, "events", "timestamp_ms < ?", args);

            default:
                BackendContext context = (BackendContext) this.target;
                SQLiteDatabase db = (SQLiteDatabase) obj;
                ContentValues contentValues = new ContentValues();
                contentValues.put("next_request_ms", Long.valueOf(this.timestampMs));
                // Priority is stored as its integer from PriorityMapping.toInt, so the where
                // clause compares against that number.
                String[] whereArgs = {context.backendName, String.valueOf(PriorityMapping.toInt(context.priority))};
                // An update touching fewer than one row means no row exists for this backend and
                // priority. The key columns are then added to the same ContentValues and a row is
                // inserted. Either way the result is null.
                if ((db == null ? db.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", whereArgs) :
                        SQLiteInstrumentation.update(db, "transport_contexts", contentValues, "backend_name = ? and priority = ?", whereArgs)) < 1) {
                    contentValues.put("backend_name", context.backendName);
                    contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(context.priority)));
                    if (db == null) {
                        db.insert("transport_contexts", null, contentValues);
                        return null;
                    }
                    SQLiteInstrumentation.insert(db, "transport_contexts", null, contentValues);
                }
                return null;
        }
    }
}
