/*
 * Runs when a work run ends, receiving a Throwable, and updates shared state and tracing. If the
 * throwable is a WorkerStoppedException, its stop reason goes into the atomic field c of the
 * shared y22 state. Then, when tracing is enabled and a trace name is set, it ends the async trace
 * section keyed by the mapped name and a cookie. A null argument skips the stop-reason step only.
 */
package app.core;

import android.os.Trace;

import Axo5dsjZks.ia4;
import Axo5dsjZks.iw4;
import Axo5dsjZks.jh1;
import Axo5dsjZks.ku;
import Axo5dsjZks.y22;

import androidx.work.impl.WorkerStoppedException;

public final class AsyncTraceEndAction implements jh1 {
    public final y22 state;
    public final boolean tracingEnabled;
    public final String traceName;
    public final androidx.work.impl.d worker;

    public AsyncTraceEndAction(y22 state, boolean tracingEnabled, String traceName, androidx.work.impl.d worker) {
        this.state = state;
        this.tracingEnabled = tracingEnabled;
        this.traceName = traceName;
        this.worker = worker;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        if (th instanceof WorkerStoppedException) {
            // The stop reason is read from the exception's field l.
            int stopReason = ((WorkerStoppedException) th).l;
            // Only stored while the value is still -256
            this.state.c.compareAndSet(-256, stopReason);
        }
        if (this.tracingEnabled && this.traceName != null) {
            androidx.work.impl.d v4 = this.worker;
            ku trampoline = v4.e.l;
            // The cookie is the hash of the worker's a_2 field. Android pairs endAsyncSection with
            // the beginAsyncSection that used the same name and cookie, so both sides must derive
            // the cookie the same way.
            int astronomerDate = v4.a_2.hashCode();
            trampoline.getClass();
            Trace.endAsyncSection(iw4.S(this.traceName), astronomerDate);
        }
        return ia4.a;
    }
}
