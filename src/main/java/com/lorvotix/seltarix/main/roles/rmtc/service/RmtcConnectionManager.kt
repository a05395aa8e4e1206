package com.lorvotix.seltarix.main.roles.rmtc.service

import app.core.ConnectionEvent
import android.content.Context
import app.core.BaseTask
import app.core.LanguageChange
import app.core.LoggerHolder
import app.core.LocalStorage
import app.core.MicStateEvent
import app.core.SessionConnectEvent
import app.core.SignalingModes
import app.core.TranslatorRoomInfo
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.connection.listener.NetworkType
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.IncomingConnectionData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger
import com.newrelic.agent.android.instrumentation.Instrumented
import common.ParticipantJoined
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * RMTC session on the publishing base (BasePublishableConnectionManager over
 * SessionConnectionManager). The state changes (executeStateChange, setMicEnabled) are handled one
 * at a time by the loop started in init; the OpenTok sessions go through the rtc layer
 * (SeltarixSessionImpl, SeltarixPublisher): the floor (source) session, with the token the view
 * model put on it, carries the RMTC's published stream; the incoming language's session is joined
 * beside it, its streams subscribed, and switched on a language change. Its earlier loop
 * (sessionController, the task/result channels and the launch*Handler publisher handlers of
 * main/session/handlers, which exist nowhere in this generation) is in history.
 */
@Instrumented
class RmtcConnectionManager(
    context: Context,
    private val name: String,
    settings: TranslatorRoomInfo,
    room: ModelRoom,
    webSocketsClient: MqttConnectionManager,
    sessionDataStorage: SessionDataStorage,
) : BasePublishableConnectionManager(
    context,
    name,
    settings,
    room,
    webSocketsClient,
    sessionDataStorage
), SeltarixPublisher.StreamIdListener {

    /**
     * Set to true only by handleStopTask. It suppresses reconnect events in onConnectionLost.
     */
    private var connected = false
    /**
     * Set by the first signaling message and cleared in cleanup. While false, outgoing streaming
     * payloads are queued.
     */
    private var ready = false

    private var incomingSessionId: String? = null
    private var connectionMonitor: OpenTokConnectionMonitor? = null
    private var streamingId = ""
    private var languageCode = "SRC"
    private val sourceSessionId: String = room.sessions.firstOrNull { it.isFloor }?.streamSessionId ?: sessionKey
    private var streamId: String = sourceSessionId
    private var autoVolumeEnabled = false

    private var pendingMessages: MutableList<String> = mutableListOf()

    /** The floor session the RMTC publishes into, and the incoming language's session. */
    private var sourceSession: SeltarixSessionImpl? = null
    private var incomingSession: SeltarixSessionImpl? = null
    /** The RMTC's own stream (audio only) in the floor session. */
    val publisher = SeltarixPublisher(context, name, false, this)
    /** Subscribers of both sessions by stream id, in the order they were subscribed. */
    val subscribers: MutableMap<String, SeltarixStreamSubscriber> = LinkedHashMap()
    /** The session each subscribed stream came from. */
    private val streamSessions = HashMap<String, String>()
    private var connectedIncomingSessionToken: String? = null
    /** What the signals messenger delivers, handed on to signalFlow (connectSignals). */
    private val signalsChannel = Channel<IncomingSignal>(Channel.BUFFERED).also { launch { for (signal in it) signalFlow.emit(signal) } }

    /**
     * The event loop is started before any task is sent, so the initial connect has a consumer.
     */
    init {
        configureAudioDevice()
        eventLoop()
        connectSignals()
        // The captioning topic's lines (MQTT, rewrapped as CAPTIONING_MESSAGE) go out on captionFlow, as the
        // listening roles' passCaptions does.
        launch { networkClient.outgoingMessages.collect { message ->
            val raw = runCatching { SignalingIncomingPayload(message).rawData }.getOrNull() ?: return@collect
            if (raw.type == "CAPTIONING_MESSAGE") captionFlow.emit(IncomingSignal.createByType(raw.type, raw.data))
        } }
        observeConnectivity(
            { status: ConnectivityStatus ->
                Timber.d("ConnectivityStatus $status")
            },
            { newType: NetworkType, previousType: NetworkType ->
                Timber.d("Network switched from $previousType to $newType - reconnecting MQTT")
                // On a network type change the MQTT client is reconnected, and then
                // reconnectMqtt rebuilds signaling in its own coroutine.
                launch {
                    reconnectMqtt()
                }
            }
        )
    }

    /**
     * Single coroutine that handles the state changes one at a time. The sessions and the
     * subscriber map are changed only by the handlers it runs; it ends when shutdown closes the
     * state channel, and then leaves the sessions.
     */
    private fun eventLoop() = launch {
        fun open(sessionId: String, token: String, source: Boolean) = SeltarixSessionImpl(
            context,
            room.event.apiKey,
            sessionId,
            token,
            source,
            "rmtc",
            sessionDataStorage as LocalStorage,
        )

        fun onStream(data: IncomingStreamData, sessionId: String) {
            when (data) {
                is IncomingStreamData.Received -> launch { handleResultSubscribedToStream(data.stream.subscribe(), sessionId) }
                is IncomingStreamData.Dropped -> handleResultStreamDropped(data.stream.id)
            }
        }

        /** A connection that joins the floor (its data names it) is one of the RMTC screen's participants. */
        fun onFloorConnection(data: IncomingConnectionData) {
            if (data is IncomingConnectionData.Created) eventChannel.trySend(ParticipantJoined(data.data.name, data.data.name, data.data.isHost, null))
        }

        suspend fun activate(session: SeltarixSessionImpl) {
            session.setActive(SessionListeners(onStream = { onStream(it, session.sessionId) }, onConnection = if (session === sourceSession) ::onFloorConnection else null), false)
        }

        /**
         * The floor session is joined with the token on the room's floor session and the RMTC
         * publishes into it; the incoming session is joined beside it unless it is the floor.
         */
        suspend fun handleIncomingSessionTask(sessionId: String) {
            val token = connectedIncomingSessionToken ?: return
            if (sourceSession == null) {
                val floor = room.sessions.firstOrNull { it.isFloor }
                val source = open(sourceSessionId, floor?.streamSessionToken ?: token, true)
                sourceSession = source
                // The floor session carries the signals, with the MQTT messages; the messenger is chosen by
                // the stored signalling type, as the compiled form does (WebSocket: the MQTT payloads parsed).
                if (SignalingModes.isWebSocket(sessionDataStorage.signalingType)) WebSocketSignalsMessenger(this@RmtcConnectionManager, source, networkClient.outgoingMessages, sessionDataStorage)
                    .also { it.registerSignalsChannel(signalsChannel); networkClient.collectOutgoingSignals(this@RmtcConnectionManager, it.shareSignalFlow()) }
                else OpentokSignalsMessenger(this@RmtcConnectionManager, source, networkClient.outgoingMessages).registerSignalsChannel(signalsChannel)
                activate(source)
                publisher.runSuspend(source)
                publisher.setAudioPublishing(micEnabled)
            }
            incomingSession?.let { previous ->
                incomingSession = null
                streamSessions.filterValues { it == previous.sessionId }.keys.toList()
                    .forEach { handleResultStreamDropped(it) }
                previous.disconnect()
            }
            if (sessionId != sourceSessionId) {
                incomingSession = open(sessionId, token, false).also { activate(it) }
            }
            handleResultConnectedToIncomingSession(sessionId)
            emit(ConnectionEvent.CONNECTED)
        }

        suspend fun handleTargetSessionTask(sessionId: String) {
            // Asking for the session that is already connected does nothing, which avoids tearing
            // down and resubscribing.
            if (sessionId == incomingSessionId) {
                return
            }
            // The source session is never disconnected here; the previous incoming session's
            // subscribers are dropped and the session left.
            incomingSession?.let { previous ->
                incomingSession = null
                streamSessions.filterValues { it == previous.sessionId }.keys.toList()
                    .forEach { handleResultStreamDropped(it) }
                previous.disconnect()
            }
            if (sessionId != sourceSessionId) {
                val token = room.sessions.firstOrNull { it.streamSessionId == sessionId }?.streamSessionToken ?: return
                incomingSession = open(sessionId, token, false).also { activate(it) }
            }
            handleResultConnectedToIncomingSession(sessionId)
        }

        for (task in stateChannel) {
            Timber.d("stateChannel.onReceive: $task")
            when (task) {
                is SessionConnectEvent -> handleIncomingSessionTask(task.sessionId)
                is LanguageChange -> task.sessionId?.let { handleTargetSessionTask(it) }
                is MicStateEvent -> if (task.enabled) handleUnmuteTask() else handleMuteTask()
                else -> Timber.w("unhandled task: $task")
            }
        }
        val sessions = listOfNotNull(incomingSession, sourceSession)
        incomingSession = null
        sourceSession = null
        publisher.unpublish()
        subscribers.clear()
        streamSessions.clear()
        sessions.forEach { it.disconnect() }
    }

    private fun handleResultConnectedToIncomingSession(sessionId: String) {
        setIncomingSessionId(sessionId)
        // Source subscribers play only while the floor is what is listened to; the incoming
        // session's play otherwise.
        for ((id, subscriber) in subscribers) {
            subscriber.setSubscribeToAudio(streamSessions[id] == sessionId)
        }
        recordUserData(sessionId, room.event.id)
        Timber.d("connectedIncomingSessionId = $sessionId")
    }

    private fun handleMuteTask() {
        publisher.setAudioPublishing(false)
        sendPayload(payloadFactory.getMicHandlingPayload(false))
    }

    private fun handleUnmuteTask() {
        publisher.setAudioPublishing(true)
        sendPayload(payloadFactory.getMicHandlingPayload(true))
        sendPayload(payloadFactory.getCanPublishPayload(true))
    }

    private fun handleResultStreamDropped(droppedStreamId: String) {
        // remove returns null for an unknown stream.
        streamSessions.remove(droppedStreamId)
        val subscriber = subscribers.remove(droppedStreamId)
        if (subscriber != null) {
            subscriber.setSubscribeToAudio(false)
            connectionMonitor?.stopSubscriberMonitor(subscriber.subscriber)
        }
    }

    private fun handleResultSubscribedToStream(subscriber: SeltarixStreamSubscriber, sessionId: String) {
        subscribers[subscriber.streamId] = subscriber
        streamSessions[subscriber.streamId] = sessionId
        // Audio is enabled only for streams of the connected incoming session.
        subscriber.setSubscribeToAudio(sessionId == incomingSessionId)
        launch { subscriber.audioLevelFlow.collect { if (sessionId == incomingSessionId) statusFlow.value = it else audioLevel.value = it } }
        val monitor = connectionMonitor
        if (monitor != null) {
            // Collected in its own coroutine so that monitoring a subscriber does not hold up
            // the loop.
            launch {
                monitor.startSubscriberMonitor(subscriber.subscriber).metricsFlow().filterNotNull()
                    .collect(MonitorMetricsCollector(monitor))
            }
        }
    }

    private fun handleStopTask() {
        // This flag is set only here. Once it is set, onConnectionLost stops posting Reconnect
        // and Reset, so a deliberate stop is not treated as a dropped link.
        connected = true
        if (networkClient.isConnected()) {
            // The goodbye payload must go out before disconnect, while the client can still
            // publish.
            networkClient.publishToMain(payloadFactory.getGoodbyePayload())
        }
        cleanup()
    }

    private fun sendSingleWaiting(waiting: Boolean) {
        sendPayload(payloadFactory.getSingleWaitingPayload(waiting))
    }

    fun requestConnection(enabled: Boolean) {
        // Disabling clears the auto volume; enabling keeps its last value.
        if (!enabled) {
            autoVolumeEnabled = false
        }
    }

    fun setIncomingSessionId(incomingSessionId: String?) {
        this.incomingSessionId = incomingSessionId
        // Publishing waits for signaling and skips blank ids. Before that, the id is only stored,
        // and onSignalingReady publishes it.
        if (ready && !incomingSessionId.isNullOrBlank()) {
            publishIncomingSessionId(incomingSessionId)
        }
    }

    /** The connect payload naming the incoming session beside the floor. */
    private fun publishIncomingSessionId(incomingSessionId: String) {
        networkClient.publishToMain(payloadFactory.getConnectPayload(languageCode, getRoleName(), incomingSessionId))
    }

    fun setConnectionMonitor(monitor: OpenTokConnectionMonitor) {
        connectionMonitor = monitor
    }

    fun setIncomingSession(languageInfo: LanguageInfo?, incomingSessionId: String) {
        streamId = incomingSessionId
        if (languageInfo != null) {
            languageCode = languageInfo.langCode
        }
    }

    fun publishAudio(enabled: Boolean) {
        setMicEnabled(enabled)
    }

    /**
     * The stored id and ready are reset before the teardown; shutdown closes the state channel,
     * and the loop then leaves the sessions.
     */
    fun cleanup() {
        incomingSessionId = null
        ready = false
        shutdown()
    }

    fun connectSignals() {
        // A connected client is used as it is; otherwise it connects for the event and the
        // payloads go out once it is up.
        if (networkClient.isConnected()) {
            onSignalingReady()
            return
        }
        networkClient.connect(
            null,
            null,
            object : BaseTask() {
                override fun onConnected() {
                    onSignalingReady()
                }

                override fun onConnectionLost() {
                    // Reconnect is suppressed after stop() has set connected.
                    if (!connected) {
                        ready = false
                        LoggerHolder.logger.debug("RMTC signaling lost")
                    }
                }
            },
            room.event.id
        )
    }

    /** The hello, the connect payload and the can-publish payload, then what waited for them. */
    private fun onSignalingReady() {
        networkClient.publishToMain(payloadFactory.getHelloPayload())
        ready = true
        networkClient.publishToMain(payloadFactory.getConnectPayload(languageCode, getRoleName(), streamId))
        networkClient.publishToMain(payloadFactory.getCanPublishTargetedIdPayload(true, streamId))
        incomingSessionId?.let {
            publishIncomingSessionId(it)
        }
        flushPendingMessages()
    }

    fun stop() {
        handleStopTask()
    }

    override fun onStreamId(streamId: String) {
        setStreamSession(streamId)
    }

    fun connectToTargetSession(targetSessionId: String, targetSessionToken: String) {
        connectedIncomingSessionToken = targetSessionToken
        executeStateChange(LanguageChange(targetSessionId))
    }

    fun connectToIncomingSession(incomingSessionId: String, incomingSessionToken: String) {
        // The token is kept so that a later reconnect can rebuild the incoming session.
        connectedIncomingSessionToken = incomingSessionToken
        executeStateChange(SessionConnectEvent(incomingSessionId))
    }

    private fun reconnectSignals() {
        connectSignals()
    }

    /** The id of the RMTC's published stream ("" when it is gone). */
    private fun setStreamSession(id: String) {
        streamingId = id
        if (ready) {
            networkClient.publishToMain(payloadFactory.getStreamingPayload(streamingId))
            return
        }
        // Before signaling is up the payload is queued, and flushPendingMessages sends it.
        pendingMessages.add(payloadFactory.getStreamingPayload(id))
    }

    fun sendConnectPayloads() {
        networkClient.publishToMain(
            payloadFactory.getConnectPayload(
                languageCode,
                getRoleName(),
                streamId
            )
        )
        networkClient.publishToMain(payloadFactory.getMicHandlingPayload(false))
    }

    fun isAutoVolumeEnabled(): Boolean = autoVolumeEnabled

    fun setAutoVolumeEnabled(enabled: Boolean) {
        autoVolumeEnabled = enabled
    }

    /** The language the RMTC speaks into the floor: the language-change payload names it. */
    fun changeLanguage(languageInfo: LanguageInfo?, streamId: String) {
        val previousCode = languageCode
        if (languageInfo != null) {
            languageCode = languageInfo.langCode
        }
        this.streamId = streamId
        sendPayload(payloadFactory.getLanguageChangePayload(previousCode, languageCode, this.streamId))
    }

    fun clearIncomingSession(languageInfo: LanguageInfo?, streamId: String) {
        if (languageInfo != null) {
            languageCode = languageInfo.langCode
        }
        this.streamId = streamId
        sendPayload(payloadFactory.onIncomingSessionClear(languageCode, this.streamId))
    }

    fun reconnectMqtt() {
        Timber.d("Reconnecting MQTT for RMTC after network type change")
        // Failures are logged and swallowed.
        try {
            ready = false
            connectSignals()
            if (ready) resendPendingMessages()
        } catch (e: Exception) {
            Timber.e(e, "Error during MQTT reconnection")
        }
    }

    fun resendPendingMessages() {
        if (!pendingMessages.isEmpty()) {
            Timber.d("Resending ${pendingMessages.size} pending messages")
            // The list is copied first, so failed messages can be re-added to the cleared list
            // without changing the list being iterated.
            val messages = ArrayList(pendingMessages)
            pendingMessages.clear()
            for (message in messages) {
                try {
                    networkClient.publishToMain(message)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to resend message")
                    pendingMessages.add(message)
                }
            }
        }
    }

    fun leave() {
        sendGoodbye()
    }

    private fun resetPin() {
        sendPayload(payloadFactory.getResetPinPayload())
    }

    /** Payloads go out once signaling is up, and wait in pendingMessages before. */
    private fun sendPayload(payload: String) {
        if (ready) {
            networkClient.publishToMain(payload)
        } else {
            pendingMessages.add(payload)
        }
    }

    private fun flushPendingMessages() {
        for (message in pendingMessages) {
            networkClient.publishToMain(message)
        }
        pendingMessages.clear()
    }

    /** The session events the manager emits, for the service to pass on. */
    val events: Flow<Any> get() = eventChannel.receiveAsFlow()
}
