/*
 * Ends a suspended wait on a publisher: the waiting coroutine's continuation is held here, and the
 * publisher calls back into this listener. Stream creation changes nothing. Stream destruction
 * clears the stream id held by the session's event sink, then detaches and resumes. An error logs
 * the message, then detaches and resumes the same way.
 */
package app.core;

import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Stream;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

/**
 * Waits for one publisher to leave its session. The stream's end, or an error, removes this
 * listener and resumes the continuation once.
 */
public final class PublisherDetachCallback implements PublisherKit.PublisherListener {
    public final SeltarixPublisher session;
    public final Publisher publisher;
    public final CancellableContinuation<? super Unit> continuation;

    public PublisherDetachCallback(SeltarixPublisher session, Publisher publisher, CancellableContinuation<? super Unit> continuation) {
        this.session = session;
        this.publisher = publisher;
        this.continuation = continuation;
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        // A newly created stream only has its arguments checked; the wait goes on.
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(stream, "stream");
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(stream, "stream");
        // The sink is optional, so the empty stream id is reported only when one is set.
        SeltarixPublisher.StreamIdListener listener = session.getEventSink();
        if (listener != null) {
            listener.onStreamId("");
        }
        // Detaching first means later callbacks from this publisher no longer reach a wait that
        // has ended.
        publisher.setPublisherListener(null);
        // A coroutine cancelled during the wait leaves the continuation inactive, so it is not
        // resumed.
        if (continuation.isActive()) {
            continuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Checks.checkParameter(publisherKit, "publisherKit");
        Checks.checkParameter(opentokError, "error");
        // The publisher is gone either way: an error ends the wait like the stream's end.
        LoggerHolder.logger.log("publisher detach error: " + opentokError.getMessage());
        publisher.setPublisherListener(null);
        if (continuation.isActive()) {
            continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
