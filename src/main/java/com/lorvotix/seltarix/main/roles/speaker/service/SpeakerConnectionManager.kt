package com.lorvotix.seltarix.main.roles.speaker.service

import app.core.ConnectionEvent
import com.lorvotix.seltarix.main.LifecycleEvent
import android.content.Context
import app.SetMuted
import app.core.AudioStateEvent
import app.core.BaseTask
import app.core.EnableMicrophoneEvent
import app.core.HandRaiseChange
import app.core.LanguageChange
import app.core.LocalStorage
import app.core.MicStateEvent
import app.core.SessionConnectEvent
import app.core.StartStreamingEvent
import app.core.StopEvent
import app.core.StreamingStateEvent
import app.core.TranslatorRoomInfo
import app.core.VideoStateEvent
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.connection.listener.NetworkType
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager
import com.lorvotix.seltarix.main.session.handlers.handleOutgoingSignalsTasks
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Floor speaker's session on the publishing base (BasePublishableConnectionManager over
 * SessionConnectionManager). The state changes the service and the view model send
 * (executeStateChange) are handled one at a time by the loop started in init; the OpenTok sessions
 * go through the rtc layer (SeltarixSessionImpl, SeltarixPublisher): the speaker publishes into
 * the floor (main) session, which stays connected, and listens to the chosen language's session
 * beside it. Its earlier loop (sessionController, the UserRequest/SessionResult channels and the
 * publisher handlers of main/session/handlers, which exist nowhere in this generation) is in
 * history.
 */
@Instrumented
class SpeakerConnectionManager(
    context: Context,
    private val name: String,
    settings: TranslatorRoomInfo,
    room: ModelRoom,
    webSocketsClient: MqttConnectionManager,
    sessionDataStorage: SessionDataStorage
) : BasePublishableConnectionManager(context, name, settings, room,
    webSocketsClient, sessionDataStorage), SeltarixPublisher.StreamIdListener {

    // Set while the speaker leaves on purpose, so a dropped socket is not reported as a lost connection
    private var isLeaving = false
    private var isWebSocketReady = false

    private var streamingSessionId: String = ""
    /**
     * The source code stays at this initial value until a language is given.
     */
    private var sourceLanguageCode = "SRC"

    // Streaming payloads queued until the MQTT client is up
    private var pendingPayloads = mutableListOf<String>()

    /** The floor session the speaker publishes into. */
    private val ownSessionId: String = room.sessions.firstOrNull { it.isFloor }?.streamSessionId ?: sessionKey

    /**
     * This starts as the main session id and is used as the stream id in payloads until a language
     * call replaces it.
     */
    private var currentStreamId : String = ownSessionId

    /** The speaker's publisher; replaced by one with a camera track when video is asked for. */
    var publisher = SeltarixPublisher(context, name, false, this)
        private set
    /** Subscribers of the connected sessions by stream id, in the order they were subscribed. */
    val subscribers: MutableMap<String, SeltarixStreamSubscriber> = LinkedHashMap()
    private val streamSessions = HashMap<String, String>()
    private var mainSession: SeltarixSessionImpl? = null
    private var incomingSession: SeltarixSessionImpl? = null
    private var connectedIncomingSessionId: String? = null
    private var connectedIncomingSessionToken: String? = null
    /** Signals addressed to the speaker on the floor session, and the hand tasks sent there. */
    private val signalsChannel = Channel<IncomingSignal>(Channel.BUFFERED)
    private val outgoingSignalChannel = Channel<AudioLevelTask.SignalTask>(Channel.BUFFERED)

    /**
     * The loop, the MQTT handshake and the network callbacks are registered here, so the first
     * connect request already has a consumer.
     */
    init {
        configureAudioDevice()
        startEventLoop()
        launch { for (signal in signalsChannel) signalFlow.emit(signal) }
        observeConnectivity(::onConnectivityChanged, { curr, prev ->
            onNetworkSwitched(networkClient, prev, curr) })
    }

    /**
     * All session state below is read and changed only inside this coroutine, one state change at
     * a time. It ends when shutdown closes the state channel, and then leaves the sessions.
     */
    private fun startEventLoop(): Job = launch {
        fun open(sessionId: String, token: String, source: Boolean) = SeltarixSessionImpl(
            context,
            room.event.apiKey,
            sessionId,
            token,
            source,
            "speaker",
            sessionDataStorage as LocalStorage,
        )

        suspend fun activate(session: SeltarixSessionImpl) {
            session.setActive(SessionListeners(onStream = { data ->
                when (data) {
                    is IncomingStreamData.Received -> launch { handleSubscribed(data.stream.subscribe(), session.sessionId) }
                    is IncomingStreamData.Dropped -> handleStreamDropped(data.stream.id)
                }
            }), false)
        }

        // The floor session carries the signals (OpentokSignalsMessenger, as the first setup had
        // it): those addressed to the speaker come in, the hand tasks go out; their results go
        // out with the session events.
        fun registerSignals(session: SeltarixSessionImpl) {
            val messenger = OpentokSignalsMessenger(this@SpeakerConnectionManager, session, networkClient.outgoingMessages)
            messenger.registerSignalsChannel(signalsChannel)
            handleOutgoingSignalsTasks(messenger, outgoingSignalChannel, eventChannel)
        }

        suspend fun startPublisher() {
            val session = mainSession ?: return
            if (publisher.publisher == null) {
                publisher.runSuspend(session)
            }
            publisher.setAudioPublishing(micEnabled)
        }

        // The floor session is joined first; the incoming session beside it only when it differs.
        suspend fun handleConnectIncoming(sessionId: String) {
            val token = connectedIncomingSessionToken ?: return
            if (mainSession == null) {
                val floorToken = room.sessions.firstOrNull { it.isFloor }?.streamSessionToken ?: token
                mainSession = open(ownSessionId, floorToken, true).also { registerSignals(it); activate(it) }
            }
            if (sessionId != ownSessionId) {
                incomingSession?.let { previous ->
                    incomingSession = null
                    streamSessions.filterValues { it == previous.sessionId }.keys.toList().forEach { handleStreamDropped(it) }
                    previous.disconnect()
                }
                incomingSession = open(sessionId, token, false).also { activate(it) }
            }
            handleResultConnected(sessionId)
            // In a classroom the publisher is not started here. The speaker waits for a Publish
            // request.
            if (!room.isClassroom) {
                startPublisher()
            }
        }

        // Requesting the session already connected is a no-op. Otherwise the previous session is
        // left, unless it is the speaker's own session, which always stays connected.
        suspend fun handleConnectTarget(sessionId: String) {
            if (sessionId == connectedIncomingSessionId) {
                return
            }
            incomingSession?.let { previous ->
                incomingSession = null
                streamSessions.filterValues { it == previous.sessionId }.keys.toList().forEach { handleStreamDropped(it) }
                previous.disconnect()
            }
            if (sessionId != ownSessionId) {
                val token = connectedIncomingSessionToken ?: return
                incomingSession = open(sessionId, token, false).also { activate(it) }
            }
            handleResultConnected(sessionId)
        }

        // Publishing with video replaces the audio-only publisher with one that has a camera
        // track, keeping the audio state.
        suspend fun handleVideo(enabled: Boolean) {
            val session = mainSession ?: return
            if (enabled && !publisher.videoEnabled) {
                val publishAudio = publisher.audioPublishing
                publisher.unpublish()
                publisher = SeltarixPublisher(context, name, true, this@SpeakerConnectionManager)
                publisher.videoPublishing = true
                publisher.runSuspend(session)
                publisher.setAudioPublishing(publishAudio)
                // The camera's preview goes to the screen, which shows it and the camera switch.
                publisher.publisher?.let { eventChannel.send(LifecycleEvent.CameraViewReady(it.view, publisher.getCameraProperties())) }
            } else {
                publisher.videoPublishing = enabled
                publisher.publisher?.publishVideo = enabled
            }
            sendRawPayload(payloadFactory.getVideoHandlingPayload(enabled))
        }

        for (request in stateChannel) {
            Timber.d("stateChannel.onReceive: $request")
            when (request) {
                is SessionConnectEvent -> handleConnectIncoming(request.sessionId)
                is LanguageChange -> request.sessionId?.let { handleConnectTarget(it) }
                is SetMuted -> if (request.muted) handleMicDisabled() else handleMicEnabled()
                is MicStateEvent -> if (request.enabled) handleMicEnabled() else handleMicDisabled()
                is AudioStateEvent -> if (request.value) handleMicEnabled() else handleMicDisabled()
                is EnableMicrophoneEvent -> handleMicEnabled()
                is VideoStateEvent -> handleVideo(request.value)
                is StartStreamingEvent -> startPublisher()
                is HandRaiseChange -> outgoingSignalChannel.send(
                    if (request.raised) AudioLevelTask.SignalTask.RaiseHand else AudioLevelTask.SignalTask.LowerHand
                )
                is StreamingStateEvent -> handleVideo(request.value)
                StopEvent -> publisher.unpublish()
                else -> Timber.w("unhandled request: $request")
            }
        }
        val sessions = listOfNotNull(incomingSession, mainSession)
        incomingSession = null
        mainSession = null
        publisher.unpublish()
        subscribers.clear()
        streamSessions.clear()
        sessions.forEach { it.disconnect() }
    }

    private fun handleResultConnected(sessionId: String) {
        connectedIncomingSessionId = sessionId
        // Only the session the speaker is connected to is heard.
        for ((id, subscriber) in subscribers) {
            subscriber.setSubscribeToAudio(streamSessions[id] == sessionId)
        }
        connectSignals()
        recordUserData(sessionId, room.event.id)
        emit(ConnectionEvent.CONNECTED)
        Timber.d("connectedIncomingSessionId = $connectedIncomingSessionId")
    }

    /**
     * The hello goes out as soon as the client is up; the connect payload carries the current
     * language code and stream id, then publishing is granted and the queued payloads are flushed.
     */
    private fun connectSignals() {
        val onConnected = {
            networkClient.publishToMain(payloadFactory.getHelloPayload())
            isWebSocketReady = true
            networkClient.publishToMain(
                payloadFactory.getConnectPayload(sourceLanguageCode, getRoleName(), currentStreamId)
            )
            networkClient.publishToMain(payloadFactory.getCanPublishTargetedIdPayload(true, currentStreamId))
            sendPendingPayloads()
        }
        if (networkClient.isConnected()) {
            onConnected()
            return
        }
        networkClient.connect(null, null, object : BaseTask() {
            override fun onConnected() = onConnected()

            override fun onConnectionLost() {
                // While the speaker is leaving, a dropped socket is expected and is not reported.
                if (!isLeaving) {
                    isWebSocketReady = false
                    Timber.w("speaker signaling lost")
                }
            }
        }, room.event.id)
    }

    private fun handleMicDisabled() {
        publisher.setAudioPublishing(false)
        sendRawPayload(payloadFactory.getMicHandlingPayload(false))
    }

    // The can-publish payload is sent only on enable. Disabling sends just the mic-handling
    // payload.
    private fun handleMicEnabled() {
        publisher.setAudioPublishing(true)
        sendRawPayload(payloadFactory.getMicHandlingPayload(true))
        sendRawPayload(payloadFactory.getCanPublishPayload(true))
    }

    private fun handleStreamDropped(streamId: String) {
        streamSessions.remove(streamId)
        subscribers.remove(streamId)?.let { subscriber ->
            subscriber.setSubscribeToAudio(false)
            subscriber.setSubscribeToVideo(false)
        }
    }

    private fun handleSubscribed(subscriber: SeltarixStreamSubscriber, sessionId: String) {
        subscribers[subscriber.streamId] = subscriber
        streamSessions[subscriber.streamId] = sessionId
        // Only the session the speaker is connected to is heard.
        subscriber.setSubscribeToAudio(sessionId == connectedIncomingSessionId)
        // The floor's streams feed the source level and the others the secondary level.
        launch { subscriber.audioLevelFlow.collect { if (sessionId == ownSessionId) statusFlow.value = it else audioLevel.value = it } }
        emitStreamState(subscriber.streamId, subscribers)
    }

    /**
     * Any change of network type forces an MQTT reconnect, whether or not the client had dropped.
     */
    private fun onConnectivityChanged(status: ConnectivityStatus) {
        Timber.d("Connectivity: $status")
    }

    private fun onNetworkSwitched(client: MqttConnectionManager, previousType: NetworkType, newType: NetworkType) {
        Timber.d("Network switched from $previousType to $newType - reconnecting MQTT")
        client.reconnect(null, room.event.id)
    }

    /**
     * The published stream's id is sent as the streaming payload; before the client is up the
     * payload is queued and is sent once it connects.
     */
    override fun onStreamId(streamId: String) {
        streamingSessionId = streamId
        if (isWebSocketReady) {
            networkClient.publishToMain(payloadFactory.getStreamingPayload(streamingSessionId))
            return
        }
        pendingPayloads.add(payloadFactory.getStreamingPayload(streamId))
    }

    private fun sendPendingPayloads() {
        pendingPayloads.forEach { payload -> networkClient.publishToMain(payload) }
        pendingPayloads.clear()
    }

    private fun sendRawPayload(payload: String) {
        if (isWebSocketReady) {
            networkClient.publishToMain(payload)
        } else {
            pendingPayloads.add(payload)
        }
    }

    /** The camera the published video comes from switches (front/back). */
    fun switchCamera() = publisher.switchCamera()

    fun setPublisherAudio(enabled: Boolean) {
        setMicEnabled(enabled)
    }

    fun setPublisherVideo(enabled: Boolean) {
        executeStateChange(VideoStateEvent(enabled))
    }

    fun startPublishing(withVideo: Boolean) {
        executeStateChange(StartStreamingEvent())
        if (withVideo) {
            executeStateChange(VideoStateEvent(true))
        }
    }

    fun connectTarget(targetSessionId: String, targetSessionToken: String) {
        connectedIncomingSessionToken = targetSessionToken
        executeStateChange(LanguageChange(targetSessionId))
    }

    fun connectIncoming(incomingSessionId: String, incomingSessionToken: String) {
        connectedIncomingSessionToken = incomingSessionToken
        executeStateChange(SessionConnectEvent(incomingSessionId))
    }

    /**
     * The goodbye payload is sent while the client is still open; the flag is set first so the
     * lost-connection callback the disconnect triggers is ignored.
     */
    fun leave() {
        isLeaving = true
        sendGoodbye()
        shutdown()
    }

    /**
     * A null language keeps the previous source code. The stream id is always replaced and sent
     * with the language change.
     */
    fun changeLanguage(languageInfo: LanguageInfo?, streamId: String) {
        val previousCode = sourceLanguageCode
        if (languageInfo != null) {
            sourceLanguageCode = languageInfo.langCode
        }
        currentStreamId = streamId
        sendRawPayload(payloadFactory.getLanguageChangePayload(previousCode, sourceLanguageCode, currentStreamId))
    }

    /**
     * Unlike changeLanguage, this sends the incoming-session-clear payload instead.
     */
    fun setLanguage(languageInfo: LanguageInfo?, streamId: String) {
        if(languageInfo != null) { sourceLanguageCode = languageInfo.langCode }

        currentStreamId = streamId
        sendRawPayload(payloadFactory.onIncomingSessionClear(sourceLanguageCode, currentStreamId))
    }

    /**
     * Only the local state is updated. The new values are sent with the next connect or language
     * payload.
     */
    fun updateIncomingSession(languageInfo: LanguageInfo?, incomingSessionId: String) {
        currentStreamId = incomingSessionId
        if (languageInfo != null) {
            sourceLanguageCode = languageInfo.langCode
        }
    }

    /** The session events the manager emits (stream descriptions), for the service to pass on. */
    val events: Flow<Any> get() = eventChannel.receiveAsFlow()
}
