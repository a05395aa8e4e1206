/*
 * Adapter that serves several callback interfaces through one stored target, with each method
 * casting target to the type it needs. Event listener creation, frame delivery and database
 * opening delegate to the target or build from it. dispatchCancel branches on kind, execute
 * reschedules stored transport targets, and then releases a latch.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.solvidor.webrtc.VideoFrame;
import com.solvidor.webrtc.VideoSink;
import com.solvidor.webrtc.VideoSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

public final class MultiListener implements TaskContinuation, VideoSink, CompletionListener, OpenHelperFactory, Computation, EventListener.Factory {

    public final int kind;
    /**
     * Its type must fit the method called, or the cast there throws ClassCastException.
     */
    public final Object target;

    public MultiListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public EventListener create(Call call) {
        return _UtilJvmKt.b((EventListener) this.target, call);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        VideoSource.c((VideoSource) this.target, frame);
    }

    @Override
    public OpenHelper openDatabase(OpenHelperConfig config) {
        Context context = (Context) this.target;
        String name = config.name;
        NodeResult callback = config.callback;
        Checks.checkParameter(callback, "callback");
        // Null or empty names are rejected before the helper is built.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new DatabaseOpenHelper(context, name, callback, true, true);
    }

    @Override
    public final void dispatchCancel(PendingTask task) {
        // Kind 2 completes the intent, kind 3 completes the source with null, and any other kind
        // cancels the future without interrupting a running task.
        switch (kind) {
            case 2:
                IntentCompletion.complete((Intent) target);
                break;
            case 3:
                ((TaskHolder) target).source.setResult(null);
                break;
            default:
                ((ScheduledFuture) target).cancel(false);
                break;
        }
    }

    @Override
    public final Object execute() {
        SchedulerInitializer initializer = (SchedulerInitializer) this.target;
        // Every target returned by StoreQuery(3) is scheduled with 1 and false; the method always
        // returns null.
        for (TransportTarget transportTarget : (Iterable<TransportTarget>) ((EventStore) (EventStoreApi) initializer.store).runQuery(new StoreQuery(3))) {
            ((WorkScheduler) initializer.scheduler).schedule(transportTarget, 1, false);
        }
        return null;
    }

    @Override
    public final Object then(PendingTask task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }
}
