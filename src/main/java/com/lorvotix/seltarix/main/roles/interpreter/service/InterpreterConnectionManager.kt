package com.lorvotix.seltarix.main.roles.interpreter.service

import android.content.Context
import app.core.ClearSessionData
import app.core.ConnectSessions
import app.core.ConnectionEvent
import app.core.HandRaiseChange
import app.core.LocalStorage
import app.core.MicStateEvent
import app.core.SignalingModes
import app.core.StopEvent
import app.core.StreamEnabledChange
import app.core.TranslatorRoomInfo
import app.core.getLanguagesInfo
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager
import com.lorvotix.seltarix.rtc.integration.EmptySession
import com.lorvotix.seltarix.rtc.integration.PublisherSession
import com.lorvotix.seltarix.rtc.integration.RtcPublisherSession
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import timber.log.Timber

/**
 * Interpreter-role session on the publishing base. The service's requests come on the base's state
 * channel (executeStateChange); the main (floor), incoming and outgoing sessions are connected by
 * InterpreterSessionHandler through the rtc layer, whose results come back on sessionEventChannel.
 * The publisher goes into the outgoing session; the microphone (MicStateEvent) mutes and unmutes it.
 */
class InterpreterConnectionManager(
    context: Context,
    name: String,
    settings: TranslatorRoomInfo,
    room: ModelRoom,
    webSocketsClient: MqttConnectionManager,
    sessionDataStorage: SessionDataStorage,
    private val defaultIncomingLanguage: LanguageInfo?,
    private val defaultOutgoingLanguage: LanguageInfo?,
) :
    BasePublishableConnectionManager(
        context,
        name,
        settings,
        room,
        webSocketsClient,
        sessionDataStorage,
    ),
    SeltarixPublisher.StreamIdListener {

    private val webSocketsClient = webSocketsClient
    private val clientName = name
    /** The session handler's tasks, its results, and the signals of its sessions. */
    private val sessionCommandChannel = Channel<AudioLevelTask.ConnectionEvent>(Channel.BUFFERED)
    private val sessionEventChannel = Channel<TaskResult>(Channel.BUFFERED)
    private val signalChannel = Channel<IncomingSignal>(Channel.BUFFERED)
    private val publisher = SeltarixPublisher(context, clientName, false, this)
    /**
     * Until setLanguages or the setters are called, each language is the first one listed for the
     * room, or null if the room lists none.
     */
    private var incomingLanguageInfo: LanguageInfo? = getLanguagesInfo(room).firstOrNull()
    private var outgoingLanguageInfo: LanguageInfo? = getLanguagesInfo(room).firstOrNull()
    private var originalIncomingLanguageInfo: LanguageInfo? = getLanguagesInfo(room).firstOrNull()
    private var relaySessionId: String? = null
    private var handRaised = false
    private var targetedPublishing = false
    private var closing = false

    private val targetedStreamIds = mutableSetOf<String>()
    // Keyed by stream id, so a second subscriber for the same stream replaces the first.
    private val subscribers: MutableMap<String, SeltarixStreamSubscriber> = LinkedHashMap()

    /** The published stream's id, null while nothing is published. */
    var publishedStreamId: String? = null
        private set

    /** The session the publisher is in, null before the outgoing session is connected. */
    var connectedOutgoingSessionId: String? = null
        private set

    /** Whether the interpreter is live: the publisher's audio is on. */
    val isPublishing: Boolean get() = micEnabled

    /** The connection events the manager emits (connecting, connected ...), for the service to pass on. */
    val sessionEvents: Flow<Any> get() = eventChannel.receiveAsFlow()

    init {
        configureAudioDevice()
        handleConnectionToSessionTasks(sessionCommandChannel, signalChannel, sessionEventChannel)
        eventLoop()
        observeConnectivity(
            { status ->
                when (status) {
                    ConnectivityStatus.AVAILABLE -> {
                        Timber.d("Network available, triggering connection restoration")
                    }
                    ConnectivityStatus.UNAVAILABLE -> {
                        Timber.d("Network unavailable, marking connection as lost")
                        emit(ConnectionEvent.DISCONNECTED)
                    }
                    ConnectivityStatus.UNKNOWN -> {
                        Timber.d("Network status unknown")
                    }
                }.identity()
            },
            { newType, previousType ->
                Timber.d("Network switched from $previousType to $newType - reconnecting MQTT")
                webSocketsClient.reconnect(null, room.event.id)
            },
        )
    }

    /**
     * The session of [sessionId] with [token]; an empty id (a language without a session) is EmptySession.
     * With [signals], its signals reach signalChannel through the messenger the .java form registers on
     * its session's transport: in WebSocket signalling (its isWebSocketMode, the stored signalling type)
     * the WebSocket messenger, which also passes the moderator's MQTT payloads (block, language switch)
     * that carry no connection id, over the MQTT client it connects; otherwise the OpenTok one.
     */
    private fun session(sessionId: String, token: String, signals: Boolean = false): PublisherSession =
        if (sessionId.isEmpty()) EmptySession else RtcPublisherSession(
            SeltarixSessionImpl(
                context,
                room.event.apiKey,
                sessionId,
                token,
                room.sessions.any { it.streamSessionId == sessionId && it.isFloor },
                "interpreter",
                sessionDataStorage as LocalStorage,
            ).also { transport ->
                if (signals && SignalingModes.isWebSocket(sessionDataStorage.signalingType)) {
                    val messenger = WebSocketSignalsMessenger(this, transport, webSocketsClient.outgoingMessages, sessionDataStorage)
                    messenger.registerSignalsChannel(signalChannel)
                    webSocketsClient.collectOutgoingSignals(this, messenger.shareSignalFlow())
                    webSocketsClient.connect(null, null, null, room.event.id)
                } else if (signals) OpentokSignalsMessenger(this, transport, webSocketsClient.outgoingMessages).registerSignalsChannel(signalChannel)
            }
        )

    /** The floor session, which the interpreter always joins; the moderator's signals come through it. */
    private fun mainSession(): PublisherSession =
        room.sessions.firstOrNull { it.isFloor }?.let { session(it.streamSessionId, it.streamSessionToken, true) } ?: EmptySession

    /**
     * The session bookkeeping (streams' sessions, connected and pending ids) lives in locals of this one
     * coroutine on the main dispatcher. The handlers below run one at a time from the select loop,
     * so they never interleave with each other.
     */
    private fun eventLoop(): Job = launch(Dispatchers.Main) {
        val streamSessions: MutableMap<String, String> = HashMap()
        var connectedIncomingSessionId: String? = null
        // Incoming session being switched to, its streams get audio before it is connected
        var pendingIncomingSessionId: String? = null

        // Only the incoming session (or the one being switched to) is heard.
        fun isIncoming(sessionId: String?) = listOf(connectedIncomingSessionId, pendingIncomingSessionId).contains(sessionId)

        fun setSessionAudio(sessionId: String, enabled: Boolean) {
            streamSessions.filterValues { it == sessionId }.keys
                .mapNotNull { subscribers[it] }
                .forEach { it.setSubscribeToAudio(enabled) }
        }

        // The publisher goes into the outgoing session with the microphone's current state.
        fun publishInto(outgoing: PublisherSession) {
            connectedOutgoingSessionId = outgoing.id()
            launch {
                publisher.setAudioPublishing(micEnabled)
                outgoing.publish(publisher)
                publisher.publisher?.setAudioLevelListener { _, level -> audioLevel.value = level }
            }
        }

        fun onConnected(incomingSessionId: String, outgoing: PublisherSession?) {
            connectedIncomingSessionId = incomingSessionId
            pendingIncomingSessionId = null
            setSessionAudio(incomingSessionId, true)
            outgoing?.let { publishInto(it) }
            emit(ConnectionEvent.CONNECTED)
            updateInterpreterState(incomingSessionId, connectedOutgoingSessionId ?: "")
        }

        fun onIncomingSwitched(result: TaskResult.IncomingSessionChanged) {
            pendingIncomingSessionId = null
            connectedIncomingSessionId?.let { setSessionAudio(it, false) }
            connectedIncomingSessionId = result.incomingSessionId
            setSessionAudio(result.incomingSessionId, true)
            if (result is TaskResult.IncomingSessionChanged.WithOutgoing) {
                publishInto(result.outgoingSession)
            }
        }

        fun onOutgoingSwitched(result: TaskResult.OutgoingSessionChanged) {
            result.incomingSessionId?.let { connectedIncomingSessionId = it }
            publishInto(result.outgoingSession)
        }

        fun onSubscriberCreated(subscriber: SeltarixStreamSubscriber, sessionId: String) {
            subscribers[subscriber.streamId] = subscriber
            streamSessions[subscriber.streamId] = sessionId
            // Streams of the pending incoming session count as incoming too. This lets the session
            // being switched to play audio before its switch result arrives.
            subscriber.setSubscribeToAudio(isIncoming(sessionId))
            launch { subscriber.audioLevelFlow.collect { if (isIncoming(streamSessions[subscriber.streamId])) statusFlow.value = it } }
        }

        // A stream with no stored subscriber is only forgotten.
        fun onStreamDropped(streamId: String) {
            streamSessions.remove(streamId)
            subscribers.remove(streamId)?.setSubscribeToAudio(false)
        }

        fun onStreamAudio(task: StreamEnabledChange) {
            // A stream id with no stored subscriber is ignored.
            subscribers[task.streamId]?.setSubscribeToAudio(task.enabled)
        }

        fun connectSessions(command: ConnectSessions) {
            emit(ConnectionEvent.CONNECTING)
            val mainSession = mainSession()
            val incomingSession = session(command.incomingSessionId, command.incomingSessionToken)
            val outgoingSession = session(command.outgoingSessionId, command.outgoingSessionToken)
            // The target session is marked pending so its streams get audio as soon as their
            // subscribers are created.
            pendingIncomingSessionId = command.incomingSessionId
            launch { sessionCommandChannel.send(AudioLevelTask.ConnectionEvent.Connect(mainSession, incomingSession, outgoingSession)) }
        }

        fun clearInterpreterState(task: ClearSessionData) {
            webSocketsClient.publishToMain(
                payloadFactory.getInterpreterClearStatePayload(room.userRole, task.languageSessionId)
            )
        }

        // Live (microphone on) publishes audio into the outgoing session and tells the others.
        // The hand is the microphone's on-air state (the first commit's service flipped it as
        // toggleHandRaised does): a new outgoing session takes it, a moderator's block lowers it.
        fun onMicState(enabled: Boolean) {
            handRaised = enabled
            sessionCommandChannel.trySend(
                if (enabled) AudioLevelTask.ConnectionEvent.Unmute else AudioLevelTask.ConnectionEvent.Mute
            )
            updatePublishing(connectedOutgoingSessionId, enabled)
        }

        fun onHandRaised(request: HandRaiseChange) {
            refreshPublisher()
            updatePublishing(connectedOutgoingSessionId, request.raised)
        }

        fun shutdown() {
            // closing is set first so that failures caused by the disconnect below are not
            // reported.
            closing = true
            subscribers.clear()
            streamSessions.clear()
            // The goodbye went out before (the service's disconnect calls sendGoodbye).
            sessionCommandChannel.trySend(AudioLevelTask.ConnectionEvent.Shutdown)
        }

        // Each pass handles exactly one message from whichever channel is ready first, and runs
        // its handler to completion. Order holds within one channel but not across channels.
        while (!closing) {
            select<Unit> {
                stateChannel.onReceiveCatching { received ->
                    val command = received.getOrNull() ?: return@onReceiveCatching shutdown()
                    when (command) {
                        is ConnectSessions -> connectSessions(command)
                        is ClearSessionData -> clearInterpreterState(command)
                        is MicStateEvent -> onMicState(command.enabled)
                        is HandRaiseChange -> onHandRaised(command)
                        is StreamEnabledChange -> onStreamAudio(command)
                        is StopEvent -> shutdown()
                        else -> Timber.w("unhandled task: $command")
                    }
                }
                sessionEventChannel.onReceive { update ->
                    when (update) {
                        is TaskResult.Connected -> onConnected(update.incomingSessionId, null)
                        is TaskResult.ConnectedWithOutgoing -> onConnected(update.incomingSessionId, update.outgoingSession)
                        is TaskResult.IncomingSessionChanged -> onIncomingSwitched(update)
                        is TaskResult.OutgoingSessionChanged -> onOutgoingSwitched(update)
                        is TaskResult.StreamEvent.Received -> launch {
                            val sessionId = update.stream.session.sessionId
                            onSubscriberCreated(update.stream.subscribe(), sessionId)
                        }
                        is TaskResult.StreamEvent.Dropped -> onStreamDropped(update.stream.id)
                        is ConnectionLostResult -> emit(ConnectionEvent.DISCONNECTED)
                        else -> Unit
                    }
                }
                // Emitting from a separate coroutine keeps the loop from suspending on slow
                // collectors.
                signalChannel.onReceive { signal ->
                    emitSignal(signal)
                }
            }
        }
    }

    public override fun sendGoodbye() {
        if (webSocketsClient.isConnected()) {
            webSocketsClient.publishToInterpreter(payloadFactory.getGoodbyePayload())
            webSocketsClient.publishToMain(payloadFactory.getGoodbyePayload())
        }
    }

    /**
     * An empty stream id means nothing is published rather than a stream with an empty id.
     */
    override fun onStreamId(streamId: String) {
        if (streamId.isEmpty()) {
            publishedStreamId = null
            return
        }
        publishedStreamId = streamId
    }

    fun setIncomingLanguage(languageInfo: LanguageInfo) {
        incomingLanguageInfo = languageInfo
    }

    fun setLanguages(
        incomingLanguageInfo: LanguageInfo,
        outgoingLanguageInfo: LanguageInfo,
        originalIncomingLanguageInfo: LanguageInfo
    ) {
        this.incomingLanguageInfo = incomingLanguageInfo
        this.outgoingLanguageInfo = outgoingLanguageInfo
        this.originalIncomingLanguageInfo = originalIncomingLanguageInfo
    }

    fun sendIncomingSessions(
        toIncomingSessionId: String,
        toIncomingSessionToken: String,
        toOutgoingSessionId: String,
        toOutgoingSessionToken: String
    ) {
        val incomingSession = session(toIncomingSessionId, toIncomingSessionToken)
        val outgoingSession = session(toOutgoingSessionId, toOutgoingSessionToken)
        launch { sessionCommandChannel.send(AudioLevelTask.ConnectionEvent.PendingConnectionEvent(incomingSession, outgoingSession)) }
        webSocketsClient.publishToMain(
            payloadFactory.getInterpreterStatePayload(
                room.userRole,
                getIncomingLanguage()?.langCode,
                getOutgoingLanguage()?.langCode,
                toOutgoingSessionId,
                toIncomingSessionId
            )
        )
    }

    /**
     * Changing the outgoing language drops all targeted stream ids. targetedPublishing is left as
     * it is.
     */
    fun setOutgoingLanguage(languageInfo: LanguageInfo) {
        targetedStreamIds.clear()
        outgoingLanguageInfo = languageInfo

        webSocketsClient.publishToInterpreter(
            payloadFactory.getInterpreterSetRoomPayload(
                displayName(
                    outgoingLanguageInfo
                )
            )
        )
    }

    fun sendOutgoingSessions(
        toIncomingSessionId: String,
        toIncomingSessionToken: String,
        toOutgoingSessionId: String,
        toOutgoingSessionToken: String
    ) {
        val incomingSession = session(toIncomingSessionId, toIncomingSessionToken)
        val outgoingSession = session(toOutgoingSessionId, toOutgoingSessionToken)
        launch { sessionCommandChannel.send(AudioLevelTask.ConnectionEvent.ReadyConnectionEvent(outgoingSession, incomingSession)) }
        // connectedOutgoingSessionId still holds the previous id here. It changes only when the
        // handler's result arrives.
        webSocketsClient.publishToMain(
            payloadFactory.getInterpreterUpdateStatePayload(
                room.userRole,
                getIncomingLanguage()?.langCode,
                getOutgoingLanguage()?.langCode,
                connectedOutgoingSessionId,
                toOutgoingSessionId
            )
        )
        updatePublishing(toOutgoingSessionId, isHandRaised())
    }

    fun sendLanguageSession(languageSessionId: String) {
        executeStateChange(ClearSessionData(languageSessionId))
    }

    fun sendSessionPair(
        incomingSessionId: String,
        incomingSessionToken: String,
        outgoingSessionId: String,
        outgoingSessionToken: String
    ) {
        executeStateChange(
            ConnectSessions(
                incomingSessionId,
                incomingSessionToken,
                outgoingSessionId,
                outgoingSessionToken
            )
        )
    }

    /** Every stream's audio is turned off (a moderator's audio reset). */
    fun sendClear() {
        for (subscriber in subscribers.values) {
            subscriber.setSubscribeToAudio(false)
        }
    }

    fun getIncomingLanguage() = incomingLanguageInfo

    /**
     * The choices are compared by display name, not by object. When the names differ, the current
     * incoming choice is replaced by the constructor default, which may be null.
     */
    fun resolveIncomingLanguage(): LanguageInfo? {
        val providerLanguage = displayName(defaultIncomingLanguage)
        val resolvedLanguage = displayName(incomingLanguageInfo)

        return if (providerLanguage == resolvedLanguage) {
            incomingLanguageInfo
        } else {
            incomingLanguageInfo = defaultIncomingLanguage
            incomingLanguageInfo
        }
    }

    fun getOutgoingLanguage() = outgoingLanguageInfo

    /**
     * Same rule as resolveIncomingLanguage, applied to the outgoing language and its default.
     */
    fun resolveOutgoingLanguage(): LanguageInfo? {
        val providerLanguage = displayName(defaultOutgoingLanguage)
        val resolvedLanguage = displayName(outgoingLanguageInfo)

        return if (providerLanguage == resolvedLanguage) {
            outgoingLanguageInfo
        } else {
            outgoingLanguageInfo = defaultOutgoingLanguage
            outgoingLanguageInfo
        }
    }

    /**
     * Both languages are resolved first, so the state payload and the room name use the same
     * outgoing value. Publishing status is always reported as false here.
     */
    fun updateInterpreterState(
        originalLanguageId: String,
        originalLanguageName: String
    ) {
        val resolvedOutgoingLanguage = resolveOutgoingLanguage()
        val resolvedIncomingLanguage = resolveIncomingLanguage()
        webSocketsClient.publishToMain(
            payloadFactory.getInterpreterStatePayload(
                room.userRole,
                resolvedIncomingLanguage?.langCode,
                resolvedOutgoingLanguage?.langCode,
                originalLanguageId,
                originalLanguageName
            )
        )
        webSocketsClient.publishToInterpreter(payloadFactory.getInterpreterSetPublishingStatusPayload(false))
        webSocketsClient.publishToInterpreter(
            payloadFactory.getInterpreterSetRoomPayload(
                displayName(resolvedOutgoingLanguage)
            )
        )
    }

    fun isHandRaised() = handRaised

    fun sendStatusRequest() {
        webSocketsClient.publishToMain(payloadFactory.getSuccessLanguageSwitchPayload())
    }

    fun setHandRaised(isRaised: Boolean) {
        handRaised = isRaised
        executeStateChange(HandRaiseChange(isRaised))
    }

    /**
     * A null id sends nothing, for example when no outgoing session is connected yet. The same id
     * fills both arguments of the start payload.
     */
    fun updatePublishing(payload: String?, isPublishing: Boolean) {
        payload?.let {
            webSocketsClient.publishToInterpreter(payloadFactory.getInterpreterSetPublishingStatusPayload(isPublishing))
            webSocketsClient.publishToMain(
                if (isPublishing) {
                    payloadFactory.getInterpreterStartPublishPayload(payload, payload)
                } else {
                    payloadFactory.getInterpreterStopPublishPayload(payload)
                }
            )
        }
    }

    fun setRelaySessionId(id: String?) {
        relaySessionId = id
    }

    fun setStreamAudioState(streamId: String, enabled: Boolean) {
        executeStateChange(StreamEnabledChange(streamId, enabled))
    }

    /**
     * The flag flips immediately on the caller's thread. While the outgoing id is in
     * targetedStreamIds, publishing is updated only once after targeting was enabled. Clearing
     * targetedPublishing makes later toggles do nothing until setTargetedStream enables it again.
     */
    fun toggleHandRaised() {
        handRaised = !handRaised
        if (targetedStreamIds.contains(connectedOutgoingSessionId)) {
            if (targetedPublishing) {
                refreshPublisher()
                updatePublishing(connectedOutgoingSessionId, isHandRaised())
                targetedPublishing = false
            }
            return
        }
        refreshPublisher()
        updatePublishing(connectedOutgoingSessionId, isHandRaised())
    }

    /** The publisher's audio and the mic follow the hand (a block's lowered hand stops what is published). */
    private fun refreshPublisher() {
        micEnabled = handRaised
        sessionCommandChannel.trySend(if (handRaised) AudioLevelTask.ConnectionEvent.Unmute else AudioLevelTask.ConnectionEvent.Mute)
    }

    /**
     * targetedPublishing is set before the hand is lowered, so the toggle below publishes
     * once; streamId joins the set after it.
     */
    fun setTargetedStream(streamId: String, isEnabled: Boolean) {
        if (isEnabled) {
            targetedPublishing = true
            if (handRaised) {
                toggleHandRaised()
            }
            targetedStreamIds += streamId
        } else {
            targetedStreamIds -= streamId
        }
        // The flag sent is the inverse of isEnabled: enabling a targeted stream reports false.
        webSocketsClient.publishToMain(payloadFactory.getCanPublishTargetedIdPayload(!isEnabled, streamId))
    }

    /** The name a language is shown by (the room payload), empty for none. */
    private fun displayName(language: LanguageInfo?): String = language?.langName ?: ""

    private fun emitSignal(signal: IncomingSignal): Job =
        launch { signalFlow.emit(signal) }
}
