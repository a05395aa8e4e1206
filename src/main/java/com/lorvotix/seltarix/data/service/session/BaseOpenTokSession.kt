/*
 * Wraps one OpenTok session connection and passes its events on to callbacks that callers set.
 * connect builds and connects a session, and the SDK then reports back through the listener
 * methods here. onConnected and onDisconnected fire the one-shot doOnConnected and
 * doOnDisconnected callbacks, stream events reach the registered stream listeners, and both
 * session and subscriber errors go to onError. Subclasses override the stream, subscriber and
 * disconnect hooks to add subscribing or publishing.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context

import com.opentok.android.OpentokError
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.SubscriberKit

abstract class BaseOpenTokSession(protected val context: Context, private val openTokApiKey: String) :
    Session.SessionListener,
    Session.ReconnectionListener,
    SubscriberKit.SubscriberListener {

    /**
     * A set, so adding the same function instance twice registers it only once.
     */
    private val onStreamReceivedListener: MutableSet<(BaseOpenTokSession) -> Unit> = mutableSetOf()
    /**
     * Keyed by a caller-chosen key, so adding again under the same key replaces the listener.
     * Every dropped stream calls each listener with 0F.
     */
    private val onStreamDroppedListener: MutableMap<String, (Float) -> Unit> = mutableMapOf()

    protected var session: Session? = null
    var isConnected: Boolean = false
        private set

    /**
     * Both callbacks are one-shot: they are nulled after firing, so they must be set again before
     * each connect or disconnect.
     */
    var doOnConnected: ((BaseOpenTokSession) -> Unit)? = null
    var doOnDisconnected: ((BaseOpenTokSession) -> Unit)? = null
    var sessionId: Int = 0

    var onError: ((OpentokError) -> Unit)? = null

    fun addOnStreamReceivedListener(listener: ((BaseOpenTokSession) -> Unit)) {
        onStreamReceivedListener.add(listener)
    }

    fun removeOnStreamReceivedListener(listener: ((BaseOpenTokSession) -> Unit)) {
        onStreamReceivedListener.remove(listener)
    }

    fun addOnStreamDroppedListener(key: String, listener: ((Float) -> Unit)) {
        onStreamDroppedListener[key] = listener
    }

    fun removeOnStreamDroppedListener(key: String) {
        onStreamDroppedListener.remove(key)
    }

    fun clearListeners() {
        doOnConnected = null
        doOnDisconnected = null
        onStreamReceivedListener.clear()
        onStreamDroppedListener.clear()
        onError = null
    }

    open fun connect(sessionId: Int, tokBoxSessionId: String, token: String) {

        this.sessionId = sessionId
        // Connection events are suppressed in the builder, and isConnected stays false until
        // onConnected reports the connection.
        val session = Session.Builder(context, openTokApiKey, tokBoxSessionId).connectionEventsSuppressed(true).build()
        session.setSessionListener(this)
        session.setReconnectionListener(this)
        session.connect(token)

        this.session = session
    }

    open fun disconnect() {
        val session = session
        // A session that is present but not yet connected goes to the else branch and is
        // disconnected there.
        if (session != null && isConnected) {
            // doOnDisconnected is delivered later through onDisconnected(Session)
            session.disconnect()
            this.session = null
        } else {
            session?.disconnect()
            this.session = null
            // This branch does not wait for onDisconnected(Session), so the callback fires here
            // directly and is then cleared.
            doOnDisconnected?.invoke(this)
            doOnDisconnected = null
        }
    }

    override fun onStreamDropped(session: Session, stream: Stream) {
        // Drop listeners receive only 0F; no stream details are passed on.
        onStreamDroppedListener.values.forEach { it.invoke(0F) }
    }

    open fun setSubscribeToIncomingAudio(subscribe: Boolean) {

    }

    override fun onStreamReceived(session: Session, stream: Stream) {
        onStreamReceivedListener.forEach { it.invoke(this) }
    }

    override fun onConnected(session: Session) {
        isConnected = true
        doOnConnected?.invoke(this)
        doOnConnected = null
    }

    override fun onConnected(subscriberKit: SubscriberKit) {
    }

    override fun onDisconnected(session: Session) {
        isConnected = false
        doOnDisconnected?.invoke(this)
        doOnDisconnected = null
    }

    override fun onDisconnected(subscriberKit: SubscriberKit) {
    }

    override fun onError(session: Session, openTokError: OpentokError) {
        onError?.invoke(openTokError)
    }

    override fun onError(subscriberKit: SubscriberKit, openTokError: OpentokError) {
        onError?.invoke(openTokError)
    }

    override fun onReconnected(session: Session) {
    }

    override fun onReconnecting(session: Session) {
    }

}
