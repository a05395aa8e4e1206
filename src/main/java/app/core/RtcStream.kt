/*
 * Carries one OpenTok stream with its session, a context for building a subscriber, and a flag for
 * the source session. subscribe turns the SDK's listener callbacks into one suspending call on the
 * main dispatcher that yields a SeltarixStreamSubscriber or throws SessionError. Equality and
 * hashing look only at the wrapped stream, so the flag and the context do not affect them.
 */
package app.core

import android.content.Context
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.SessionError
import com.opentok.android.OpentokError
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * A stream that appeared in (or left) a session, as the session listener hands it on. Two are
 * equal when they wrap the same OpenTok stream.
 */
class RtcStream(
    val context: Context,
    val session: Session,
    val stream: Stream,
    val sourceSession: Boolean,
) {
    val id: String
        get() = stream.streamId

    /**
     * Subscribes to the stream in its session; returns once the subscriber is connected, or fails
     * with the subscriber's error.
     */
    suspend fun subscribe(): SeltarixStreamSubscriber = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val subscriber = Subscriber.Builder(context, stream).build()
            subscriber.setSubscriberListener(object : SubscriberKit.SubscriberListener {
                override fun onConnected(subscriberKit: SubscriberKit) {
                    // Removing the listener first stops later callbacks from this subscriber from
                    // reaching a continuation that has already been resumed. The isActive check
                    // skips the resume once the wait has been cancelled.
                    subscriber.setSubscriberListener(null)
                    if (continuation.isActive) {
                        continuation.resume(SeltarixStreamSubscriber(subscriber, session.sessionId, sourceSession))
                    }
                }

                // A disconnect neither resumes nor fails the wait; only a connection, an error or
                // a cancellation ends it.
                override fun onDisconnected(subscriberKit: SubscriberKit) = Unit

                override fun onError(subscriberKit: SubscriberKit, error: OpentokError) {
                    subscriber.setSubscriberListener(null)
                    if (continuation.isActive) {
                        continuation.resumeWithException(SessionError(error.message))
                    }
                }
            })
            session.subscribe(subscriber)
            // On cancellation the pending subscriber is detached and unsubscribed from the
            // session, so none is left behind.
            continuation.invokeOnCancellation {
                subscriber.setSubscriberListener(null)
                session.unsubscribe(subscriber)
            }
        }
    }

    override fun equals(other: Any?): Boolean = other is RtcStream && other.stream == stream

    override fun hashCode(): Int = stream.hashCode()

    override fun toString(): String = "RtcStream(${stream.streamId}, source=$sourceSession)"
}
