/*
 * Manages a single outgoing audio publisher on a session that subscribes to no streams itself.
 * attachPublisher builds the publisher once and publishes it into the current session. The stream
 * starts muted until setAudioPublishing turns audio on, and level readings reach
 * outgoingAudioLevelUpdated only while audio is published. disconnect unpublishes before the base
 * class closes the session.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context

import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Stream
import com.opentok.android.SubscriberKit

abstract class BaseOutOpenTokSession(context: Context, openTokApiKey: String) : BaseOpenTokSession(context, openTokApiKey) {

    protected var publisher: Publisher? = null

    /**
     * This stays true until disconnect, a publish error or a subscriber disconnect clears the
     * reference.
     */
    open fun isPublisherAttached(): Boolean = publisher != null

    open fun setAudioPublishing(value: Boolean) {
        publisher?.publishAudio = value
    }

    open fun isAudioPublishing(): Boolean = publisher?.publishAudio ?: false

    override fun onDisconnected(subscriberKit: SubscriberKit) {
        // Unlike the in-out variant, any subscriber disconnect drops the reference, even to a
        // publisher that is still published.
        publisher = null
    }

    open fun attachPublisher(onCompleted: (() -> Unit)? = null) {

        // A repeat call completes at once and neither builds nor publishes a second publisher.
        if (publisher != null) {
            onCompleted?.invoke()
            return
        }

        if (publisher == null) {
            publisher = Publisher.Builder(context).audioTrack(true).build().apply {
                setPublisherListener(object : PublisherKit.PublisherListener {
                    override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
                        // The stream starts muted until audio publishing is enabled explicitly
                        publisherKit.publishAudio = false
                        onCompleted?.invoke()
                    }

                    override fun onStreamDestroyed(publisherKit: PublisherKit, stream: Stream) {
                    }

                    override fun onError(publisherKit: PublisherKit, exception: OpentokError) {
                        // Only the publisher that failed is cleared, so a newer one survives an
                        // error from an old one.
                        if (publisher === publisherKit) publisher = null
                        this@BaseOutOpenTokSession.onError?.invoke(exception)
                    }
                })

                setAudioLevelListener(object : PublisherKit.AudioLevelListener {
                    override fun onAudioLevelUpdated(publisherKit: PublisherKit, level: Float) {
                        if (publisherKit.publishAudio) {
                            outgoingAudioLevelUpdated(level)
                        }
                    }
                })

            }
        }

        // Publishes only if connect has already created a session; otherwise the publisher stays
        // unpublished.
        session?.publish(publisher)
    }

    override fun disconnect() {
        publisher?.let {
            it.session?.unpublish(it)
        }
        // Cleared even when unpublish was skipped, so a later attachPublisher starts over.
        publisher = null
        super.disconnect()
    }

    open fun outgoingAudioLevelUpdated(level: Float) {

    }

}
