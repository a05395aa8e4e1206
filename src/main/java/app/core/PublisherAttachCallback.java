/*
 * Turns the OpenTok publisher callbacks for one attach attempt into the result of a suspended
 * coroutine. A created stream resumes it with Unit after aligning audio and video with the session
 * and reporting the stream id; an error resumes it with a SessionError. Both paths detach this
 * listener from the publisher before resuming, since a CancellableContinuation may be resumed only
 * once.
 */
package app.core;

import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher;
import com.lorvotix.seltarix.rtc.integration.SessionError;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Stream;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public final class PublisherAttachCallback implements PublisherKit.PublisherListener {
    public final SeltarixPublisher session;
    public final Publisher publisher;
    public final CancellableContinuation<? super Unit> continuation;

    public PublisherAttachCallback(SeltarixPublisher session, Publisher publisher, CancellableContinuation<? super Unit> continuation) {
        this.session = session;
        this.publisher = publisher;
        this.continuation = continuation;
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(opentokError, "error");
        publisher.setPublisherListener(null);
        LoggerHolder.logger.log("publisher attach error: " + opentokError.getMessage());
        // No crash reporter is on the class path: the error goes to the log.
        LoggerHolder.logger.logError(opentokError.getException(), "Publisher error reported: " + opentokError.getMessage());
        String message = opentokError.getMessage();
        Checks.checkExpression(message, "getMessage(...)");
        // The error message becomes the SessionError, so the suspended caller receives it as a
        // thrown exception at its resume point.
        continuation.resumeWith(kotlin.ResultKt.createFailure(new SessionError(message)));
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(stream, "stream");
        // Once the stream exists, the publisher's audio and video flags are set to the session's
        // wanted values, and only where they differ.
        if (publisherKit.getPublishAudio() != session.getAudioPublishing()) {
            publisherKit.setPublishAudio(session.getAudioPublishing());
        }
        if (publisherKit.getPublishVideo() != session.getVideoPublishing()) {
            publisherKit.setPublishVideo(session.getVideoPublishing());
        }
        SeltarixPublisher.StreamIdListener listener = session.getEventSink();
        if (listener != null) {
            String streamId = stream.getStreamId();
            Checks.checkExpression(streamId, "getStreamId(...)");
            listener.onStreamId(streamId);
        }
        publisher.setPublisherListener(null);
        continuation.resumeWith(Unit.INSTANCE);
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(stream, "stream");
        LoggerHolder.logger.log("publisher onStreamDestroyed");
        SeltarixPublisher.StreamIdListener listener = session.getEventSink();
        if (listener != null) {
            // The sink receives an empty stream id in place of the destroyed one; this callback
            // leaves the continuation and the listener untouched.
            listener.onStreamId("");
        }
    }
}
