/*
 * Listens for connectivity broadcasts in one of two modes fixed by the constructor, reusing target
 * and payload with different types per mode. Mode 0 keeps weak references to BandwidthTracker
 * instances; each non-sticky broadcast prunes cleared references and refreshes every live
 * tracker's network type, resetting its bitrate sampling when the type changes. Mode 1 wraps a
 * ConnectivitySyncTask: register() subscribes on the task's context, and the first broadcast that
 * arrives while the task reports a connection schedules it immediately, unregisters the receiver
 * and clears target.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public static ConnectivityReceiver instance;
    /**
     * 0 from the no-arg constructor, 1 from the task constructor; onReceive treats any nonzero
     * value like 1.
     */
    public final int mode;
    /**
     * A main-thread Handler in mode 0; in mode 1 the pending ConnectivitySyncTask, nulled once it
     * is scheduled so later broadcasts do nothing.
     */
    public Object target;
    /**
     * In mode 0 the list of WeakReference to BandwidthTracker; in mode 1 the task whose context
     * register() uses.
     */
    public final Object payload;

    public ConnectivityReceiver(ConnectivitySyncTask owner, ConnectivitySyncTask task) {
        this.mode = 1;
        this.payload = owner;
        this.target = task;
    }

    public ConnectivityReceiver() {
        this.mode = 0;
        this.target = new Handler(Looper.getMainLooper());
        this.payload = new ArrayList();
    }

    /**
     * Under the tracker's lock, reads the current network type (0 when the tracker has no context)
     * and acts only when it differs from the stored type.
     */
    public static void refreshNetworkState(BandwidthTracker tracker) {
        int i;
        Map map = BandwidthTracker.INSTANCES;
        synchronized (tracker) {
            Context context = tracker.context;
            if (context == null) {
                i = 0;
            } else {
                i = lb4.i(context);
            }
            if (tracker.networkType != i) {
                tracker.networkType = i;
                // Types 0, 1 and 8 are recorded but leave the estimate and sampling state
                // untouched.
                if (i == 1 || i == 0 || i == 8) {
                    return;
                }
                SparseArray sparseArray = tracker.initialEstimates;
                // Fallback chain: estimate for this type, else the entry for key 0, else
                // 1,000,000; a type absent from the array with key 0 mapped to 500,000 gets
                // 500,000.
                Long l = (Long) sparseArray.get(i);
                if (l == null) {
                    l = (Long) sparseArray.get(0);
                }
                if (l == null) {
                    l = 1000000L;
                }
                tracker.bitrateEstimate = l;
                tracker.clock.getClass();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Reports the elapsed interval only while transfers are active, else 0; the
                // interval is narrowed to int before being passed with the old bytes and the new
                // estimate.
                tracker.notifySample(tracker.activeTransfers > 0 ? (int) (elapsedRealtime - tracker.sampleStartMs) : 0, tracker.sampleBytes, tracker.bitrateEstimate);
                // Starts a new interval and zeroes the byte counters and the sample window so
                // samples from the previous network type are not mixed in.
                tracker.sampleStartMs = elapsedRealtime;
                tracker.sampleBytes = 0L;
                tracker.totalBytes = 0L;
                tracker.totalElapsedMs = 0L;
                SampleWindow samples = tracker.samples;
                samples.items.clear();
                samples.order = -1;
                samples.index = 0;
                samples.weight = 0;
            }
        }
    }

    /**
     * Valid only in mode 1, since it casts payload to ConnectivitySyncTask; the debug log is
     * written only when the FirebaseMessaging tag allows it.
     */
    public final void register() {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            LogInstrumentation.d("FirebaseMessaging", "Connectivity change received registered");
        }
        ((Context) ((ConnectivitySyncTask) this.payload).context).registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Walks backward so removing an index does not shift entries still to be visited; mode 0 only.
     */
    public final void removeCleared() {
        ArrayList arrayList = (ArrayList) this.payload;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (((BandwidthTracker) ((WeakReference) arrayList.get(size)).get()) == null) {
                arrayList.remove(size);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                synchronized (this) {
                    // Skips the sticky broadcast replayed at registration, so trackers refresh
                    // only on real changes.
                    if (!isInitialStickyBroadcast()) {
                        removeCleared();
                        for (int i = 0; i < ((ArrayList) this.payload).size(); i++) {
                            BandwidthTracker tracker = (BandwidthTracker) ((WeakReference) ((ArrayList) this.payload).get(i)).get();
                            if (tracker != null) {
                                refreshNetworkState(tracker);
                            }
                        }
                    }
                }
                break;

            default:

                synchronized (this) {
                    ConnectivitySyncTask task = (ConnectivitySyncTask) this.target;
                    // Null after an earlier successful schedule, so the receiver ignores further
                    // broadcasts.
                    if (task == null) {
                        break;
                    }
                    // While offline the receiver stays registered and waits for the next
                    // broadcast.
                    if (!task.isConnected()) {
                        break;
                    }
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        LogInstrumentation.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    ConnectivitySyncTask m = (ConnectivitySyncTask) this.target;
                    ((SyncScheduler) m.scheduler).executor.schedule(m, 0L, TimeUnit.SECONDS);
                    context.unregisterReceiver(this);
                    this.target = null;
                    break;
                }
        }
    }
}
