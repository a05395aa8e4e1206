package app.core;

import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher;
import com.lorvotix.seltarix.rtc.integration.SessionError;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Stream;

/**
 * Waits for one publisher attach to finish. The first error or stream creation removes this
 * listener and resumes the continuation once.
 */
public final class PublisherAttachCallback implements PublisherKit.PublisherListener {
    public final SeltarixPublisher session;
    public final Publisher publisher;
    public final SessionController continuation;

    public PublisherAttachCallback(SeltarixPublisher session, Publisher publisher, SessionController sessionController) {
        this.session = session;
        this.publisher = publisher;
        this.continuation = sessionController;
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(opentokError, "error");
        // Detaching before resuming stops a later publisher callback from resuming the same
        // continuation a second time.
        publisher.setPublisherListener(null);
        DebugLog.instance.log(StringHelpers.concat("publisher attach error: ", opentokError.getMessage()));
        ErrorReporter.report(opentokError);
        String message = opentokError.getMessage();
        Checks.checkExpression(message, "getMessage(...)");
        continuation.resumeWith(kotlin.ResultKt.createFailure(new SessionError(message)));
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(stream, "stream");
        // Applies the session's current audio and video choices, which may have changed while the
        // attach was pending.
        if (publisherKit.getPublishAudio() != session.audioPublishing) {
            publisherKit.setPublishAudio(session.audioPublishing);
        }
        if (publisherKit.getPublishVideo() != session.videoPublishing) {
            publisherKit.setPublishVideo(session.videoPublishing);
        }
        StreamIdListener listener = session.eventSink;
        if (listener != null) {
            String streamId = stream.getStreamId();
            Checks.checkExpression(streamId, "getStreamId(...)");
            listener.onStreamId(streamId);
        }
        // As on error, the listener is removed first, then success is resumed with the unit value.
        publisher.setPublisherListener(null);
        continuation.resumeWith(UnitValue.instance);
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(stream, "stream");
        DebugLog.instance.log("publisher onStreamDestroyed");
        StreamIdListener listener = session.eventSink;
        if (listener != null) {
            // An empty id tells the listener that no published stream exists now.
            listener.onStreamId("");
        }
    }
}
