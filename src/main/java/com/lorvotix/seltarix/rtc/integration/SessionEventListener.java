/*
 * Bridges session callbacks to a suspended connect call and to stream events. onConnected
 * completes the pending connect with success. onError clears the owner's session, then fails a
 * still-pending connect with a SessionError built from the error's message, or only logs the error
 * once connect is finished. Received and dropped streams are wrapped in an RtcStream built from
 * the owner's context and source session, turned into IncomingStreamData by a constructor
 * reference, and passed to the stream callback. The isActive checks keep the connect continuation
 * from being resumed more than once, for example when an error follows a successful connect.
 */
package com.lorvotix.seltarix.rtc.integration;

import app.core.LoggerHolder;
import app.core.RtcStream;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;

/**
 * Resumes the pending connect continuation and forwards stream events to the stream callback.
 */
public final class SessionEventListener implements Session.SessionListener {
    public final SeltarixSessionImpl owner;
    public final CancellableContinuation<? super Unit> connectContinuation;
    public final SessionListeners streamCallback;

    public SessionEventListener(SeltarixSessionImpl seltarixSessionImpl, CancellableContinuation<? super Unit> sessionController, SessionListeners streamEventCallback) {
        this.owner = seltarixSessionImpl;
        this.connectContinuation = sessionController;
        this.streamCallback = streamEventCallback;
    }

    public final void dispatchStreamEvent(Session session, Stream stream, Function1<RtcStream, IncomingStreamData> eventFactory) {
        Intrinsics.checkNotNullParameter(eventFactory, "eventFactory");
        SeltarixSessionImpl owner = this.owner;
        // For example, onStreamReceived passes Received::new, so the callback gets a Received that
        // wraps this new RtcStream.
        IncomingStreamData streamData = eventFactory.invoke(new RtcStream(owner.getContext(), session, stream, owner.getSourceSession()));
        streamCallback.getOnStream().invoke(streamData);
    }

    @Override
    public final void onConnected(Session session) {
        Intrinsics.checkNotNullParameter(session, "session");

        CancellableContinuation<? super Unit> connectContinuation = this.connectContinuation;
        // isActive is false once the continuation is resumed or cancelled; resuming it a second
        // time would throw IllegalStateException.
        if (connectContinuation.isActive()) {
            connectContinuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public final void onDisconnected(Session session) {
        // A disconnect only checks its argument; it neither resumes the connect continuation nor
        // clears the owner's session.
        Intrinsics.checkNotNullParameter(session, "session");
    }

    @Override
    public final void onError(Session session, OpentokError error) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(error, "error");

        // Cleared on every error, whether or not a connect is still pending.
        owner.setSession(null);

        CancellableContinuation<? super Unit> connectContinuation = this.connectContinuation;
        if (connectContinuation.isActive()) {
            LoggerHolder.logger.logError(error.getException(), "Connection error: " + error.getMessage());
            // No crash reporter is on the class path: the error goes to the log.
            LoggerHolder.logger.logError(error.getException(), "Session error reported: " + error.getMessage());
            String message = error.getMessage();
            // Throws NullPointerException if the error carries no message.
            Intrinsics.checkNotNullExpressionValue(message, "getMessage(...)");
            // The suspended connect caller then throws this SessionError.
            connectContinuation.resumeWith(ResultKt.createFailure(new SessionError(message)));
            return;
        }
        // Reached after connect has completed or been cancelled, so the error is only logged.
        LoggerHolder.logger.logError(error.getException(), "Session error: " + error.getMessage());
    }

    @Override
    public final void onStreamDropped(Session session, Stream stream) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(stream, "stream");
        dispatchStreamEvent(session, stream, IncomingStreamData.Dropped::new);
    }

    @Override
    public final void onStreamReceived(Session session, Stream stream) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(stream, "stream");
        dispatchStreamEvent(session, stream, IncomingStreamData.Received::new);
    }
}
