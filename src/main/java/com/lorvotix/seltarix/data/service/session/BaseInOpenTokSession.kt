/*
 * Subscribes to every stream the session announces, audio only, and keeps one subscriber per
 * stream id so each can later be muted, dropped or torn down. On stream arrival it subscribes
 * before the base listeners run, so they already see isSubscribedToStream as true. On stream drop
 * it removes the subscriber first. disconnect releases all subscribers before the base class
 * closes the session.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context

import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber

abstract class BaseInOpenTokSession(context: Context, openTokApiKey: String) : BaseOpenTokSession(context, openTokApiKey) {

    /**
     * Keyed by stream id, so a second stream with the same id replaces the earlier entry without
     * unsubscribing it.
     */
    private val streamIdToSubscriberMap = mutableMapOf<String, Subscriber>()

    fun isSubscribedToStream() = streamIdToSubscriberMap.isNotEmpty()

    override fun onStreamReceived(session: Session, stream: Stream) {

        subscribeToStream(stream)
        super.onStreamReceived(session, stream)
    }

    override fun onStreamDropped(session: Session, stream: Stream) {

        unsubscribeFromStream(session, stream)
        super.onStreamDropped(session, stream)
    }

    /**
     * Toggles audio on every current subscriber, but streams that arrive later still start with
     * audio on.
     */
    override fun setSubscribeToIncomingAudio(subscribe: Boolean) {
        streamIdToSubscriberMap.values.forEach {
            it.setSubscribeToAudio(subscribe)
        }
    }

    private fun subscribeToStream(stream: Stream) {

        val subscriber = Subscriber.Builder(context, stream).build()
        subscriber.setSubscribeToVideo(false)
        subscriber.setSubscribeToAudio(true)
        subscriber.setSubscriberListener(this)
        session?.subscribe(subscriber)

        streamIdToSubscriberMap[stream.streamId] = subscriber
    }

    private fun unsubscribeFromStream(session: Session, stream: Stream) {

        streamIdToSubscriberMap.remove(stream.streamId)?.apply {
            // Teardown failures are swallowed so that the base drop listeners still run
            // afterwards.
            runCatching {
                this@BaseInOpenTokSession.session?.unsubscribe(this)
                session.unsubscribe(this)
                setSubscribeToVideo(false)
                setSubscribeToAudio(false)
                setSubscriberListener(null)
            }
        }
    }

    override fun disconnect() {
        streamIdToSubscriberMap.values.forEach {
            runCatching {
                session?.unsubscribe(it)
                it.session?.unsubscribe(it)
                it.setSubscribeToVideo(false)
                it.setSubscribeToAudio(false)
                it.setSubscriberListener(null)
            }
        }
        streamIdToSubscriberMap.clear()
        super.disconnect()
    }

}
