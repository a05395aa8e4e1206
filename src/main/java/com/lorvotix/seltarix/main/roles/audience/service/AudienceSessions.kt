package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Context
import app.core.LoggerHolder
import app.core.LocalStorage
import com.lorvotix.seltarix.main.roles.rmtc.service.MonitorMetricsCollector
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.session.handlers.handleOutgoingChatSignalsTasks
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The coroutine body of AudienceConnectionManager (the decompiled form launched it as
 * AudienceConnectionManager$eventLoop$1, "Audience Main Loop"): the listened language's session,
 * connected through the rtc layer, and the subscribers of its streams. A language change connects
 * the new language's session in place of the previous one.
 */
class AudienceSessions(
    private val manager: AudienceConnectionManager,
    private val context: Context,
    private val storage: LocalStorage,
    /** The MQTT messages (the client's outgoingMessages), for the signals messenger. */
    private val messages: Flow<String>,
) {
    internal var current: SeltarixSessionImpl? = null
    val subscribers = LinkedHashMap<String, SeltarixStreamSubscriber>()
    private var muted = false
    /** The listened session's signals registration, ended with its session. */
    private var signals: CoroutineScope? = null
    /** What the signals messenger delivers, handed on to the manager's signalFlow. */
    private val signalsChannel = Channel<IncomingSignal>(Channel.BUFFERED).also { manager.launch { for (signal in it) manager.signalFlow.emit(signal) } }
    /** The audience's outgoing chat, sent by the listened session's messenger (the first form's eventChannel3). */
    val chatTasks = Channel<AudioLevelTask.ChatTask>(Channel.BUFFERED)
    /** Told the session id once the language's session is connected (the view model's connected events). */
    var onConnected: ((String) -> Unit)? = null
    private val levelJobs = HashMap<String, Job>()

    /** Auto volume: while on, the listened streams' audio levels are the session's level (statusFlow). */
    var autoVolume = false
        set(value) {
            field = value
            subscribers.forEach { (streamId, subscriber) -> listenToLevel(streamId, subscriber) }
        }

    private fun listenToLevel(streamId: String, subscriber: SeltarixStreamSubscriber) {
        levelJobs.remove(streamId)?.cancel()
        if (autoVolume) levelJobs[streamId] = manager.launch { subscriber.audioLevelFlow.collect { manager.statusFlow.value = it } }
    }

    private fun clearSubscribers() {
        subscribers.values.forEach { manager.connectionMonitor?.stopSubscriberMonitor(it.subscriber) }
        subscribers.clear()
        levelJobs.values.forEach { it.cancel() }
        levelJobs.clear()
    }

    fun connect(sessionId: String) {
        val modelSession = manager.room.sessions.firstOrNull { it.streamSessionId == sessionId }
        if (modelSession == null) {
            LoggerHolder.logger.debug("Audience: no session $sessionId in the room")
            return
        }
        val previous = current
        val session = SeltarixSessionImpl(
            context,
            manager.room.event.apiKey,
            modelSession.streamSessionId,
            modelSession.streamSessionToken,
            modelSession.isFloor,
            "audience",
            storage,
        ).also { current = it }
        manager.streamId = sessionId
        // The session's signals and the MQTT messages feed the manager's signalFlow
        // (OpentokSignalsMessenger, as the first setup had it); the chat goes out on it.
        signals?.cancel()
        signals = CoroutineScope(manager.coroutineContext + Job(manager.coroutineContext[Job])).also {
            val messenger = OpentokSignalsMessenger(it, session, messages)
            messenger.registerSignalsChannel(signalsChannel)
            it.handleOutgoingChatSignalsTasks(messenger, chatTasks, manager.chatNotifyChannel)
        }
        manager.launch {
            previous?.disconnect()
            clearSubscribers()
            session.setActive(SessionListeners(onStream = ::onStream), false)
            LoggerHolder.logger.debug("Audience connected to $sessionId")
            onConnected?.invoke(sessionId)
        }
    }

    private fun onStream(data: IncomingStreamData) {
        when (data) {
            is IncomingStreamData.Received -> manager.launch {
                val subscriber = data.stream.subscribe()
                subscribers[data.stream.id] = subscriber
                if (muted) subscriber.setSubscribeToAudio(false)
                listenToLevel(data.stream.id, subscriber)
                // The view model's connection monitor grades each listened stream, as the video manager's does.
                manager.connectionMonitor?.let { monitor ->
                    manager.launch { monitor.startSubscriberMonitor(subscriber.subscriber).metricsFlow().filterNotNull().collect(MonitorMetricsCollector(monitor)) }
                }
            }
            is IncomingStreamData.Dropped -> {
                subscribers.remove(data.stream.id)?.let { manager.connectionMonitor?.stopSubscriberMonitor(it.subscriber) }
                levelJobs.remove(data.stream.id)?.cancel()
            }
        }
    }

    /** The listened streams' audio off (muted) or on. */
    fun setMuted(muted: Boolean) {
        this.muted = muted
        subscribers.values.forEach { it.setSubscribeToAudio(!muted) }
    }

    fun disconnect() {
        val session = current ?: return
        current = null
        signals?.cancel()
        signals = null
        clearSubscribers()
        manager.launch { session.disconnect() }
    }
}
