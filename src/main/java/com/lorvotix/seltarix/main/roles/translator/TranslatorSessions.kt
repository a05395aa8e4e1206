package com.lorvotix.seltarix.main.roles.translator

import android.content.Context
import app.core.LoggerHolder
import app.core.LocalStorage
import app.core.SessionCredentials
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import kotlinx.coroutines.launch

/**
 * The coroutine bodies of TranslatorConnectionManager (the decompiled form launched them as
 * TranslatorConnectionManager$eventLoop$1 and its mute/re-enable blocks): the incoming language's
 * session, the outgoing language's session beside it, their subscribers, and the publishers that
 * carry the translator's audio into a language's session, all through the rtc layer.
 */
class TranslatorSessions(
    private val manager: TranslatorConnectionManager,
    private val context: Context,
) {
    internal var incoming: SeltarixSessionImpl? = null
    internal var secondary: SeltarixSessionImpl? = null
    private val pendingPublishers = ArrayList<SeltarixPublisher>()

    private fun open(credentials: SessionCredentials, source: Boolean, tag: String) = SeltarixSessionImpl(
        context,
        manager.room.event.apiKey,
        credentials.id,
        credentials.token,
        source,
        tag,
        manager.preferences as LocalStorage,
    )

    fun connectIncoming(credentials: SessionCredentials) {
        val session = open(credentials, true, "translator").also { incoming = it }
        manager.launch {
            session.setActive(SessionListeners(onStream = { onStream(it, manager.subscribers, false) }), false)
            LoggerHolder.logger.debug("Translator connected to ${credentials.id}")
            publishPending()
        }
    }

    fun connectSecondary(credentials: SessionCredentials) {
        // One outgoing session at a time: a new language replaces the previous one (the same one
        // stays, with the lane published in it).
        if (secondary?.sessionId == credentials.id) return
        val previous = secondary
        val session = open(credentials, false, "translator-out").also { secondary = it }
        manager.launch {
            previous?.disconnect()
            manager.secondarySubscribers.clear()
            session.setActive(SessionListeners(onStream = { onStream(it, manager.secondarySubscribers, true) }), false)
            LoggerHolder.logger.debug("Translator connected to outgoing ${credentials.id}")
            publishPending()
        }
    }

    private fun onStream(data: IncomingStreamData, into: MutableMap<String, com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber>, isSecondary: Boolean) {
        when (data) {
            is IncomingStreamData.Received -> manager.launch {
                val subscriber = data.stream.subscribe()
                into[data.stream.id] = subscriber
                if (isSecondary && manager.secondaryAudioMuted) subscriber.setSubscribeToAudio(false)
                if (data.stream.id == manager.conversationalStreamId && manager.muteRequested) {
                    subscriber.setSubscribeToAudio(false)
                }
            }
            is IncomingStreamData.Dropped -> into.remove(data.stream.id)
        }
    }

    /** The conversational stream's subscriber audio on or off. */
    fun setConversationalAudio(enabled: Boolean) {
        val id = manager.conversationalStreamId ?: return
        manager.subscribers[id]?.setSubscribeToAudio(enabled)
    }

    /**
     * Publishes a lane's audio into its language's session when that one is open, else into the
     * outgoing language's session (the incoming one while there is no outgoing session); a
     * publisher given before any session is connected waits for it.
     */
    fun publish(publisher: SeltarixPublisher) {
        val own = manager.room.sessions.firstOrNull { it.language.code == publisher.name }?.streamSessionId
        val target = listOfNotNull(incoming, secondary).firstOrNull { it.sessionId == own } ?: secondary ?: incoming
        if (target?.session == null) {
            pendingPublishers.add(publisher)
            return
        }
        manager.launch { publisher.runSuspend(target) }
    }

    private fun publishPending() {
        val waiting = ArrayList(pendingPublishers)
        pendingPublishers.clear()
        waiting.forEach { publish(it) }
    }

    fun disconnectAll() {
        val sessions = listOfNotNull(incoming, secondary)
        incoming = null
        secondary = null
        manager.launch { sessions.forEach { it.disconnect() } }
    }
}
