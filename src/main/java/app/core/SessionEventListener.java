/*
 * Ends a suspended wait when the session goes away. The continuation passed in is the only state
 * kept. onError logs a warning and passes the exception to the static reportError before resuming.
 * An error therefore ends the wait as a normal Unit result, the same way a clean disconnect does.
 */
package app.core;

import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Bridges session callbacks to a CancellableContinuation; only disconnect and error do more than check
 * their parameters.
 */
public final class SessionEventListener implements Session.SessionListener {
    public final CancellableContinuation<? super Unit> controller;

    public SessionEventListener(CancellableContinuation<? super Unit> controller, SeltarixSessionImpl sessionImpl) {
        this.controller = controller;
    }

    @Override
    public final void onConnected(Session session) {
        // A successful connection does not resume the wait; only a disconnect or an error does.
        Checks.checkNotNullParameter(session, "session");
    }

    @Override
    public final void onDisconnected(Session session) {
        Checks.checkNotNullParameter(session, "session");
        CancellableContinuation<? super Unit> controller = this.controller;
        // Resuming a continuation twice throws IllegalStateException, so the resume is skipped
        // once the waiter has been resumed or cancelled.
        if (controller.isActive()) {
            controller.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public final void onError(Session session, OpentokError error) {
        Checks.checkNotNullParameter(session, "session");
        Checks.checkNotNullParameter(error, "error");
        Logger logger = LoggerHolder.logger;
        Exception exception = error.getException();
        OpentokError.ErrorCode errorCode = error.getErrorCode();
        String message = error.getMessage();
        // The log line and the reported message carry the same code and message under different
        // prefixes.
        logger.warn(exception, "Disconnect error ignored: " + errorCode + " " + message);
        OpentokError.ErrorCode errorCode1 = error.getErrorCode();

        String message1 = error.getMessage();
        String s = "Session disconnect error: " + errorCode1 + " " + message1;
        
        SeltarixSessionImpl.reportError(error.getException(), s);

        CancellableContinuation<? super Unit> controller = this.controller;
        if (controller.isActive()) {
            controller.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public final void onStreamDropped(Session session, Stream stream) {
        Checks.checkNotNullParameter(session, "session");
        Checks.checkNotNullParameter(stream, "stream");
    }

    @Override
    public final void onStreamReceived(Session session, Stream stream) {
        Checks.checkNotNullParameter(session, "session");
        Checks.checkNotNullParameter(stream, "stream");
    }
}
