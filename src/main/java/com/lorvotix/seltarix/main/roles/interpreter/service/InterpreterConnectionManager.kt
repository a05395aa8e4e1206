package com.lorvotix.seltarix.main.roles.interpreter.service

import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketCallbacks
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.seltarix.core.CoreUtils
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.RelayMode
import com.lorvotix.seltarix.main.RoomLanguages
import com.lorvotix.seltarix.main.SessionEvent
import com.lorvotix.seltarix.main.service.AudioLevelTarget
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.ConnectionAvailable
import com.lorvotix.seltarix.main.service.ConnectionLost
import com.lorvotix.seltarix.main.service.ConnectionOutput
import com.lorvotix.seltarix.main.service.Disconnected
import com.lorvotix.seltarix.main.service.HandRaised
import com.lorvotix.seltarix.main.service.HandToggled
import com.lorvotix.seltarix.main.service.MqttSubscribeCommand
import com.lorvotix.seltarix.main.service.Reconnect
import com.lorvotix.seltarix.main.service.RelaySessionUpdate
import com.lorvotix.seltarix.main.service.SessionUpdate
import com.lorvotix.seltarix.main.service.StatusRequest
import com.lorvotix.seltarix.main.service.StopTask
import com.lorvotix.seltarix.main.service.SubscribeRequest
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager
import com.lorvotix.seltarix.main.session.handlers.initAudioLevelHandler
import com.lorvotix.seltarix.main.session.handlers.initPublisherHandler
import com.lorvotix.seltarix.main.session.handlers.initStreamMQTTHandler
import com.lorvotix.seltarix.main.session.handlers.initStreamSubscribingHandler
import com.lorvotix.seltarix.main.session.handlers.initVideoHandler
import com.lorvotix.seltarix.main.ui.languages.LanguageNames
import com.lorvotix.seltarix.main.ui.settings.SettingsProvider
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import timber.log.Timber
import kotlin.properties.Delegates

class InterpreterConnectionManager(
    context: Context,
    name: String,
    settings: SettingsProvider,
    room: ModelRoom,
    webSocketsClient: WebSocketClient,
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

    private val commandChannel2 = Channel<ConnectionOutput.UserRequest>(Channel.BUFFERED)
    private val payloadFactory = PayloadFactory(sessionController.mainSessionId(), sessionDataStorage)
    private val autoVolumeHandler =
        InterpreterAutoVolumeHandler(sessionController.mainSessionId(), room.event.autoVolumeSettings, this)
    /**
     * Until setLanguages or the setters are called, each language is the first one listed for the
     * room, or null if the room lists none.
     */
    private var incomingLanguageInfo: LanguageInfo? = RoomLanguages().incoming(room).firstOrNull()
    private var outgoingLanguageInfo: LanguageInfo? = RoomLanguages().outgoing(room).firstOrNull()
    private var originalIncomingLanguageInfo: LanguageInfo? = RoomLanguages().incoming(room).firstOrNull()
    private var relaySessionId: String? = null
    private var handRaised = false
    private var targetedPublishing = false
    private var closing = false

    private val targetedStreamIds = mutableSetOf<String>()

    init {
        setUp()
        initHandlers()
        eventLoop()
        observeNetwork(
            { status ->
                when (status) {
                    ConnectivityStatus.AVAILABLE -> {
                        Timber.d("Network available, triggering connection restoration")
                        submit(ConnectionAvailable)
                    }
                    ConnectivityStatus.UNAVAILABLE -> {
                        Timber.d("Network unavailable, marking connection as lost")
                        submit(ConnectionLost)
                    }
                    ConnectivityStatus.UNKNOWN -> {
                        Timber.d("Network status unknown")
                    }
                }.identity()
            },
            { previousType, newType ->
                Timber.d("Network switched from $previousType to $newType - reconnecting MQTT")
                sendSessionEvent(SessionEvent.Reconnecting)
                // Reconnects with the existing client id so the broker sees the same client after
                // a network switch.
                webSocketsClient.reconnect(clientId = webSocketsClient.clientId(), listener = null)
                launch {
                    if (!webSocketsClient.isConnected()) {
                        Timber.d("MQTT client is not connected yet after network switch")
                    }
                }
            },
        )
    }

    /**
     * All session bookkeeping (subscribers, connected and pending ids, relayListening) lives in
     * locals of this one coroutine on the main dispatcher. The handlers below run one at a time
     * from the select loop, so they never interleave with each other.
     */
    private fun eventLoop(): Job = launch(Dispatchers.Main) {
        // True while the interpreter also listens to the other sessions' streams
        var relayListening = false
        val mainSessionId = sessionController.mainSessionId()
        // Keyed by stream id, so a second subscriber for the same stream replaces the first.
        val subscribers: MutableMap<String, SeltarixStreamSubscriber> = LinkedHashMap()
        var connectedIncomingSessionId: String? by Delegates.observable<String?>(null) { _, _, newValue ->
            Timber.d("connectedIncomingSessionId=$newValue")
        }
        var connectedOutgoingSessionId: String? = null
        // Incoming session being switched to, its streams get audio before it is connected
        var pendingIncomingSessionId: String? = null

        val currentSettings = settings
        // Auto volume starts disabled when there are no settings.
        autoVolumeHandler.setEnabled(currentSettings != null && currentSettings.autoVolumeEnabled)
        // Starting auto volume tracks every subscriber as Source, and stopping untracks them all,
        // whatever their session.
        autoVolumeHandler.doOnStart {
            forEachSubscriber(subscribers) { subscriber ->
                sendAudioTarget(ConnectionOutput.AudioTarget.Track(AudioLevelTarget.Source, subscriber))
            }
        }
        autoVolumeHandler.doOnStop {
            forEachSubscriber(subscribers) { subscriber ->
                sendAudioTarget(ConnectionOutput.AudioTarget.Untrack(subscriber.streamId))
            }
        }

        fun setSessionAudio(sessionId: String, enabled: Boolean) {
            subscribers.values
                .filter { it.sessionId == sessionId }
                .forEach { it.setAudioEnabled(enabled) }
        }

        // The filters differ when incoming is not main. Example with main M, incoming A and other
        // B: unmute touches only B, while mute below touches M and B.
        fun unmuteOtherSessions() {
            val incomingIsMain = connectedIncomingSessionId == mainSessionId
            subscribers.values
                .filter {
                    if (incomingIsMain) {
                        it.sessionId != mainSessionId
                    } else {
                        it.sessionId != connectedIncomingSessionId && it.sessionId != mainSessionId
                    }
                }
                .forEach { subscriber ->
                    subscriber.setAudioEnabled(true)
                    sendAudioTarget(ConnectionOutput.AudioTarget.Track(AudioLevelTarget.Secondary, subscriber))
                }
        }

        fun muteOtherSessions() {
            val incomingIsMain = connectedIncomingSessionId == mainSessionId
            subscribers.values
                .filter {
                    if (incomingIsMain) {
                        it.sessionId != mainSessionId
                    } else {
                        it.sessionId != connectedIncomingSessionId
                    }
                }
                .forEach { subscriber ->
                    subscriber.setAudioEnabled(false)
                    sendAudioTarget(ConnectionOutput.AudioTarget.Untrack(subscriber.streamId))
                }
        }

        fun disableRelayListening() {
            relayListening = false
            setRelayMode(RelayMode.Disabled)
            leaveSession(connectedOutgoingSessionId)
            muteOtherSessions()
        }

        fun enableRelayListening() {
            relayListening = true
            setRelayMode(RelayMode.Enabled)
            joinSession(connectedOutgoingSessionId)
            unmuteOtherSessions()
        }

        // Restoration runs only when both the incoming and outgoing ids are known. An
        // incoming-only state (outgoing null after IncomingConnected or IncomingResumed) just logs
        // a warning.
        fun handleRestoredConnection() {
            Timber.d("Handling restored connection: inSessionId=$connectedIncomingSessionId, outSessionId=$connectedOutgoingSessionId")
            if (connectedIncomingSessionId != null && connectedOutgoingSessionId != null) {
                // The delays run in a separate coroutine so the event loop keeps handling
                // messages. Reconnecting is shown after 1000 ms, connected is set after another
                // 500 ms, and only then is Reconnect submitted.
                launch {
                    Timber.d("Starting connection restoration sequence")
                    delay(1000L)
                    sendSessionEvent(SessionEvent.Reconnecting)
                    delay(500L)
                    connected.set(true)
                    Timber.d("Set connected=true, triggering reconnection")
                    if (webSocketsClient.isInitialized() && !webSocketsClient.isConnected()) {
                        Timber.d("MQTT client exists but is not connected, reconnecting")
                        webSocketsClient.reconnect(clientId = webSocketsClient.clientId(), listener = null)
                    }
                    submit(Reconnect)
                }
                return
            }
            Timber.w("Cannot restore connection - session IDs are null")
        }

        // Both ids must be non-null. The only caller, handleRestoredConnection, checks them about
        // 1.5 s before Reconnect is handled, and updates handled in between can change them.
        fun reconnectSessions() {
            if (connectedIncomingSessionId == null) {
                throw IllegalStateException("connectedIncomingSessionId is NULL. This should not happens")
            }
            if (connectedOutgoingSessionId == null) {
                throw IllegalStateException("connectedOutgoingSessionId is NULL. This should not happens")
            }
            Timber.d("Interpreter MQTT reconnect triggered alongside OpenTok reconnect")
            webSocketsClient.reconnect(clientId = webSocketsClient.clientId(), listener = null)
            // Every stream is muted and untracked while it is still referenced. After the clear,
            // the map holds nothing to stop them with.
            for (subscriber in subscribers.values) {
                subscriber.setAudioEnabled(false)
                sendAudioTarget(ConnectionOutput.AudioTarget.Untrack(subscriber.streamId))
            }
            subscribers.clear()
            sendSessionEvent(SessionEvent.Resubscribing)
            // Sessions are dropped and then looked up again by the stored ids, so the Reconnecting
            // state carries fresh session objects.
            sessionController.clearSessions()
            val mainSession = sessionController.mainSession()
            val incomingSession = sessionController.session(connectedIncomingSessionId!!)
            val outgoingSession = sessionController.session(connectedOutgoingSessionId!!)
            sendSessionState(
                ConnectionOutput.SessionState.Reconnecting(mainSession, incomingSession, outgoingSession)
            )
        }

        fun onConnected(update: SessionUpdate.Connected) {
            connected.set(true)
            connectedIncomingSessionId = update.incomingSessionId
            connectedOutgoingSessionId = update.outgoingSessionId
            pendingIncomingSessionId = null
            sendPublisherState(ConnectionOutput.PublisherState.Available(update.publisherInfo))
            joinSession(update.incomingSessionId)
            // If the socket is already ready, onReady will not fire for these callbacks, so the
            // state is sent at once. Otherwise it is deferred until onReady.
            if (CoreUtils.isWebSocketSignaling(signalingConfig.signalingType) && webSocketsClient.isInitialized()) {
                if (webSocketsClient.isReady()) {
                    webSocketsClient.setCallbacks(object : WebSocketCallbacks {
                        override fun onFailure() {
                            // shutdown sets closing before disconnecting, so failures caused by
                            // our own disconnect raise no SignalingFailed event.
                            if (!closing) {
                                sendSessionEvent(SessionEvent.SignalingFailed)
                            }
                        }
                    })
                    updateInterpreterState(connectedIncomingSessionId!!, connectedOutgoingSessionId!!)
                    return
                }
                webSocketsClient.setCallbacks(object : WebSocketCallbacks {
                    override fun onReady(payload: String) {
                        updateInterpreterState(connectedIncomingSessionId!!, connectedOutgoingSessionId!!)
                    }

                    override fun onFailure() {
                        if (!closing) {
                            sendSessionEvent(SessionEvent.SignalingFailed)
                        }
                    }
                })
            }
        }

        fun onResumed(update: SessionUpdate.Resumed) {
            connected.set(true)
            connectedIncomingSessionId = update.incomingSessionId
            connectedOutgoingSessionId = update.outgoingSessionId
            pendingIncomingSessionId = null
            sendPublisherState(
                ConnectionOutput.PublisherState.Live(context, clientName, update.publisherInfo, true, false)
            )
            // Re-applies the current auto-volume flag after the resume without changing it.
            autoVolumeHandler.setEnabled(autoVolumeHandler.isEnabled())
        }

        fun onIncomingResumed(update: SessionUpdate.IncomingResumed) {
            connected.set(true)
            connectedIncomingSessionId = update.incomingSessionId
            // An incoming-only connection clears the outgoing id, so handleRestoredConnection will
            // not restore it.
            connectedOutgoingSessionId = null
            sendSessionEvent(SessionEvent.Connected)
            autoVolumeHandler.setEnabled(autoVolumeHandler.isEnabled())
        }

        fun onIncomingConnected(update: SessionUpdate.IncomingConnected) {
            connected.set(true)
            connectedIncomingSessionId = update.incomingSessionId
            connectedOutgoingSessionId = null
            sendSessionEvent(SessionEvent.IncomingReady)
            joinSession(update.incomingSessionId)
        }

        fun onOutgoingConnected(update: SessionUpdate.OutgoingConnected) {
            // An update without an incoming id keeps the incoming session already recorded.
            update.incomingSessionId?.let { connectedIncomingSessionId = it }
            connectedOutgoingSessionId = update.outgoingSessionId
            sendPublisherState(ConnectionOutput.PublisherState.Standby(update.publisherInfo))
        }

        fun onIncomingSwitched(update: SessionUpdate.IncomingSwitched) {
            pendingIncomingSessionId = null
            when (update) {
                is SessionUpdate.IncomingSwitched.WithoutPublishing -> {
                    connectedIncomingSessionId = update.incomingSessionId
                    sendSessionEvent(SessionEvent.SessionsChanged())
                }
                is SessionUpdate.IncomingSwitched.PublishingStopped -> {
                    connectedIncomingSessionId = update.incomingSessionId
                    connectedOutgoingSessionId = null
                    sendPublisherState(ConnectionOutput.PublisherState.Reset)
                    sendSessionEvent(SessionEvent.SessionsChanged())
                }
                is SessionUpdate.IncomingSwitched.PublishingMoved -> {
                    connectedIncomingSessionId = update.incomingSessionId
                    connectedOutgoingSessionId = update.outgoingSessionId
                    sendPublisherState(ConnectionOutput.PublisherState.Standby(update.publisherInfo))
                    sendSessionEvent(SessionEvent.SessionsChanged())
                }
            }
            // Whatever the variant, the session joined is the incoming id as it stands after the
            // update.
            joinSession(connectedIncomingSessionId)
        }

        fun onSubscriberCreated(update: SessionUpdate.SubscriberCreated) {
            val subscriber = update.subscriber
            subscribers[subscriber.streamId] = subscriber
            subscriber.setVideoEnabled(isVideoEnabled)
            // Streams of the pending incoming session count as incoming too. This lets the session
            // being switched to play audio before its IncomingSwitched update arrives. Source
            // streams are tracked as Source, all others as Secondary.
            if (listOf(connectedIncomingSessionId, pendingIncomingSessionId).contains(subscriber.sessionId)) {
                if (subscriber.isSource) {
                    sendSessionEvent(SessionEvent.StreamAdded(subscriber.stream))
                    sendVideoChange(ConnectionOutput.VideoChange.Added(subscriber))
                }
                subscriber.setAudioEnabled(true)
                val target = if (subscriber.isSource) AudioLevelTarget.Source else AudioLevelTarget.Secondary
                sendAudioTarget(ConnectionOutput.AudioTarget.Track(target, subscriber))
            } else if (relayListening) {
                subscriber.setAudioEnabled(true)
                sendAudioTarget(ConnectionOutput.AudioTarget.Track(AudioLevelTarget.Secondary, subscriber))
            } else {
                // This branch is reached only when the subscriber's session is neither connected
                // nor pending, so the argument is always false and the stream starts muted.
                subscriber.setAudioEnabled(
                    listOf(connectedIncomingSessionId, pendingIncomingSessionId).contains(subscriber.sessionId)
                )
                if (subscriber.hasVideo) {
                    sendSessionEvent(SessionEvent.StreamAdded(subscriber.stream))
                    sendVideoChange(ConnectionOutput.VideoChange.Added(subscriber))
                }
            }
            autoVolumeHandler.addSubscriber(subscriber)
        }

        // The stream-removed change and the auto-volume removal are sent even when no subscriber
        // was stored for the stream.
        fun onStreamDropped(update: SessionUpdate.Stream.Dropped) {
            val streamId = update.stream.streamId
            val subscriber = subscribers.remove(streamId)
            if (subscriber != null) {
                subscriber.setAudioEnabled(false)
                sendAudioTarget(ConnectionOutput.AudioTarget.Untrack(streamId))
                sendSessionEvent(SessionEvent.StreamRemoved(subscriber.stream))
            }
            autoVolumeHandler.removeStream(streamId)
            sendStreamChange(ConnectionOutput.StreamChange.Removed(streamId))
        }

        fun onStreamCreated(update: SessionUpdate.Stream.Created) {
            sendStreamChange(ConnectionOutput.StreamChange.Added(update.stream))
        }

        fun onSubscriberDropped(update: SessionUpdate.SubscriberDropped) {
            dropSubscriber(subscribers, update.streamId)
        }

        fun onVideoState(result: TaskResult.VideoState) {
            forEachSubscriber(subscribers) { subscriber ->
                subscriber.setVideoEnabled(result.enabled)
            }
        }

        fun updateRelaySession(result: TaskResult) {
            if (CoreUtils.isWebSocketSignaling(signalingConfig.signalingType) && result is RelaySessionUpdate) {
                setRelaySessionId(result.sessionId)
            }
        }

        fun onStreamAudio(result: TaskResult.StreamAudio) {
            // A stream id with no stored subscriber is ignored.
            subscribers[result.streamId]?.setPlaybackEnabled(result.enabled)
        }

        fun resetStreamAudio() {
            for (subscriber in subscribers.values) {
                subscriber.setPlaybackEnabled(false)
            }
            sendSessionEvent(SessionEvent.AudioReset())
        }

        fun onLanguageSwitched() {
            webSocketsClient.send(payloadFactory.getSuccessLanguageSwitchPayload())
        }

        fun onHandToggled() {
            // While the outgoing id is in targetedStreamIds, publishing is updated only once after
            // targeting was enabled. Clearing targetedPublishing makes later toggles do nothing
            // until setTargetedStream enables it again.
            if (targetedStreamIds.contains(connectedOutgoingSessionId)) {
                if (targetedPublishing) {
                    sendPublisherState(ConnectionOutput.PublisherState.Refresh)
                    updatePublishing(connectedOutgoingSessionId, isHandRaised())
                    targetedPublishing = false
                }
                return
            }
            sendPublisherState(ConnectionOutput.PublisherState.Refresh)
            updatePublishing(connectedOutgoingSessionId, isHandRaised())
        }

        fun onHandRaised(request: HandRaised) {
            sendPublisherState(ConnectionOutput.PublisherState.HandState(request.raised))
            updatePublishing(connectedOutgoingSessionId, request.raised)
        }

        fun switchIncomingSession(request: SubscribeRequest) {
            if (request.targetSessionId == connectedIncomingSessionId) {
                return
            }
            if (connectedIncomingSessionId != null) {
                // The old incoming session is muted before it is left, and all audio targets are
                // cleared before any new ones are tracked.
                setSessionAudio(connectedIncomingSessionId!!, false)
                leaveSession(connectedIncomingSessionId)
            }
            sendAudioTarget(ConnectionOutput.AudioTarget.Clear)
            // Switching back to the main session raises no Switching event. Instead, every current
            // subscriber is unmuted and tracked as Source straight away.
            if (request.targetSessionId != sessionController.mainSessionId()) {
                sendSessionEvent(SessionEvent.Switching)
            } else {
                forEachSubscriber(subscribers) { subscriber ->
                    subscriber.setAudioEnabled(true)
                    sendAudioTarget(ConnectionOutput.AudioTarget.Track(AudioLevelTarget.Source, subscriber))
                }
            }
            val incomingSessionId = request.toIncomingSessionId
            val incomingSessionToken = request.toIncomingSessionToken
            val outgoingSessionId = request.toOutgoingSessionId
            val outgoingSessionToken = request.toOutgoingSessionToken
            sendSessionState(
                ConnectionOutput.SessionState.IncomingSwitched(
                    sessionController.session(incomingSessionId, incomingSessionToken),
                    sessionController.session(outgoingSessionId, outgoingSessionToken)
                )
            )
            webSocketsClient.send(
                payloadFactory.getInterpreterStatePayload(
                    room.userRole,
                    getIncomingLanguage()?.id,
                    getOutgoingLanguage()?.id,
                    outgoingSessionId,
                    incomingSessionId
                )
            )
            // The pending id is set last, after the switch request and the state payload have gone
            // out. Subscribers created for the new session from then on are treated as incoming in
            // onSubscriberCreated.
            pendingIncomingSessionId = incomingSessionId
        }

        fun switchOutgoingSession(request: StopTask) {
            // Nothing happens when the target is already the outgoing session.
            if (request.targetSessionId == connectedOutgoingSessionId) {
                return
            }
            val previousOutgoingSessionId = connectedOutgoingSessionId
            if (previousOutgoingSessionId != null) {
                leaveSession(previousOutgoingSessionId)
            }
            sendSessionEvent(SessionEvent.Switching)
            val incomingSessionId = request.toIncomingSessionId
            val incomingSessionToken = request.toIncomingSessionToken
            val outgoingSessionId = request.toOutgoingSessionId
            val outgoingSessionToken = request.toOutgoingSessionToken
            sendSessionState(
                ConnectionOutput.SessionState.OutgoingSwitched(
                    sessionController.session(incomingSessionId, incomingSessionToken),
                    sessionController.session(outgoingSessionId, outgoingSessionToken)
                )
            )
            // connectedOutgoingSessionId still holds the previous id here. It changes only when a
            // later session update arrives.
            webSocketsClient.send(
                payloadFactory.getInterpreterUpdateStatePayload(
                    room.userRole,
                    getIncomingLanguage()?.id,
                    getOutgoingLanguage()?.id,
                    connectedOutgoingSessionId,
                    request.targetSessionId
                )
            )
            updatePublishing(request.targetSessionId, isHandRaised())
        }

        fun connectSessions(command: MqttSubscribeCommand) {
            sendSessionEvent(SessionEvent.Connecting)
            val incomingSessionId = command.incomingSessionId
            val incomingSessionToken = command.incomingSessionToken
            val outgoingSessionId = command.outgoingSessionId
            val outgoingSessionToken = command.outgoingSessionToken
            val mainSession = sessionController.mainSession()
            val incomingSession = sessionController.session(incomingSessionId, incomingSessionToken)
            val outgoingSession = sessionController.session(outgoingSessionId, outgoingSessionToken)
            sendSessionState(ConnectionOutput.SessionState.Connecting(mainSession, incomingSession, outgoingSession))
            // The target session is marked pending so its streams get audio as soon as their
            // subscribers are created.
            pendingIncomingSessionId = command.targetSessionId
        }

        fun clearInterpreterState(task: AudioLevelTask) {
            webSocketsClient.send(
                payloadFactory.getInterpreterClearStatePayload(room.userRole, task.languageSessionId)
            )
        }

        fun shutdown() {
            // closing is set first so that WebSocket failures caused by the disconnect below are
            // not reported.
            closing = true
            connected.set(false)
            sendVideoChange(ConnectionOutput.VideoChange.Clear)
            sendAudioTarget(ConnectionOutput.AudioTarget.Clear)
            sendPublisherState(ConnectionOutput.PublisherState.Reset)
            sendSessionState(ConnectionOutput.SessionState.Closed)
            if (webSocketsClient != null && webSocketsClient.isInitialized()) {
                // The goodbye payload goes out through both publish and send before the
                // disconnect.
                webSocketsClient.publish(payloadFactory.getGoodbyePayload())
                webSocketsClient.send(payloadFactory.getGoodbyePayload())
                webSocketsClient.disconnect()
            }
            autoVolumeHandler.release()
        }

        fun onIncomingReady() {
            sendSessionEvent(SessionEvent.IncomingReady)
        }

        fun onSessionsChanged() {
            sendSessionEvent(SessionEvent.SessionsChanged())
        }

        fun onConnectionResumed() {
            sendSessionEvent(SessionEvent.Connected)
            sendSessionEvent(SessionEvent.Reconnecting)
            autoVolumeHandler.setEnabled(autoVolumeHandler.isEnabled())
        }

        fun onPublisherUnavailable() {
            sendSessionEvent(SessionEvent.PublisherUnavailable)
        }

        fun onPublisherStarted() {
            sendSessionEvent(SessionEvent.PublisherStarted)
        }

        fun onPublisherStopped() {
            sendSessionEvent(SessionEvent.PublisherStopped)
        }

        // Each pass handles exactly one message from whichever channel is ready first, and runs
        // its handler to completion. Order holds within one channel but not across channels, so a
        // SessionUpdate may be handled before or after a command that was submitted earlier.
        while (true) {
            select<Unit> {
                connectionEventChannel.onReceive { command ->
                    when (command) {
                        is ConnectionAvailable -> handleRestoredConnection()
                        is ConnectionLost -> connected.set(false)
                        is Reconnect -> reconnectSessions()
                        is SubscribeRequest -> switchIncomingSession(command)
                        is StopTask -> switchOutgoingSession(command)
                        is MqttSubscribeCommand -> connectSessions(command)
                        is AudioLevelTask -> clearInterpreterState(command)
                        is HandRaised -> onHandRaised(command)
                        is HandToggled -> onHandToggled()
                        is StatusRequest -> onLanguageSwitched()
                        is TaskResult.Clear -> resetStreamAudio()
                        is TaskResult.StreamAudio -> onStreamAudio(command)
                        else -> Unit
                    }
                }
                // Relay session ids are taken from every update before the type dispatch below.
                sessionEventChannel.onReceive { update ->
                    updateRelaySession(update)
                    when (update) {
                        is SessionUpdate.Connected -> onConnected(update)
                        is SessionUpdate.Resumed -> onResumed(update)
                        is SessionUpdate.IncomingConnected -> onIncomingConnected(update)
                        is SessionUpdate.IncomingResumed -> onIncomingResumed(update)
                        is SessionUpdate.OutgoingConnected -> onOutgoingConnected(update)
                        is SessionUpdate.IncomingSwitched -> onIncomingSwitched(update)
                        is SessionUpdate.SubscriberCreated -> onSubscriberCreated(update)
                        is SessionUpdate.SubscriberDropped -> onSubscriberDropped(update)
                        is SessionUpdate.Stream.Dropped -> onStreamDropped(update)
                        is SessionUpdate.Stream.Created -> onStreamCreated(update)
                        is TaskResult.VideoState -> onVideoState(update)
                        else -> Unit
                    }
                }
                audioLevelEventChannel.onReceive { event ->
                    when (event) {
                        is TaskResult.AudioLevel -> autoVolumeHandler.updateLevel(event.streamId, event.level)
                        is TaskResult.AutoVolume -> autoVolumeHandler.setEnabled(event.enabled)
                        else -> Unit
                    }
                }
                publisherEventChannel.onReceive { event ->
                    if (event is Disconnected) {
                        connected.set(false)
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

    override fun sayGoodbye() {
        if (webSocketsClient.isConnected()) {
            webSocketsClient.publish(payloadFactory.getGoodbyePayload())
            webSocketsClient.send(payloadFactory.getGoodbyePayload())
        }
    }

    /**
     * An empty stream id maps to the Empty request rather than a Stream with an empty id.
     */
    override fun onStreamIdChanged(streamId: String) {
        if (streamId.isEmpty()) {
            executeTask(ConnectionOutput.UserRequest.Empty)
            return
        }
        executeTask(ConnectionOutput.UserRequest.Stream(streamId))
    }

    /**
     * Sending from a new coroutine means callers never suspend, even when the buffer is full.
     */
    fun executeTask(task: ConnectionOutput.UserRequest): Job =
        launch { commandChannel2.send(task) }

    fun setIncomingLanguage(languageInfo: LanguageInfo) {
        incomingLanguageInfo = languageInfo
        onStreamId(languageInfo.code)
    }

    fun setLanguages(
        incomingLanguageInfo: LanguageInfo,
        outgoingLanguageInfo: LanguageInfo,
        originalIncomingLanguageInfo: LanguageInfo
    ) {
        this.incomingLanguageInfo = incomingLanguageInfo
        this.outgoingLanguageInfo = outgoingLanguageInfo
        this.originalIncomingLanguageInfo = originalIncomingLanguageInfo
        onStreamId(incomingLanguageInfo.code)
    }

    fun sendIncomingSessions(
        toIncomingSessionId: String,
        toIncomingSessionToken: String,
        toOutgoingSessionId: String,
        toOutgoingSessionToken: String
    ) {
        submit(
            SubscribeRequest(
                toIncomingSessionId,
                toIncomingSessionToken,
                toOutgoingSessionId,
                toOutgoingSessionToken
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

        webSocketsClient.publish(
            payloadFactory.getInterpreterSetRoomPayload(
                LanguageNames.displayName(
                    outgoingLanguageInfo,
                    context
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
        submit(
            StopTask(
                toIncomingSessionId,
                toIncomingSessionToken,
                toOutgoingSessionId,
                toOutgoingSessionToken
            )
        )
    }

    fun sendLanguageSession(languageSessionId: String) {
        submit(AudioLevelTask(languageSessionId))
    }

    fun sendSessionPair(
        incomingSessionId: String,
        incomingSessionToken: String,
        outgoingSessionId: String,
        outgoingSessionToken: String
    ) {
        submit(
            MqttSubscribeCommand(
                incomingSessionId,
                incomingSessionToken,
                outgoingSessionId,
                outgoingSessionToken
            )
        )
    }

    fun sendClear() {
        submit(TaskResult.Clear)
    }

    fun getAutoVolumeHandler() = autoVolumeHandler

    fun getIncomingLanguage() = incomingLanguageInfo

    /**
     * The choices are compared by display name, not by object. When the names differ, the current
     * incoming choice is replaced by the constructor default, which may be null.
     */
    fun resolveIncomingLanguage(): LanguageInfo? {
        val providerLanguage = LanguageNames.displayName(defaultIncomingLanguage, context)
        val resolvedLanguage = LanguageNames.displayName(incomingLanguageInfo, context)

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
        val providerLanguage = LanguageNames.displayName(defaultOutgoingLanguage, context)
        val resolvedLanguage = LanguageNames.displayName(outgoingLanguageInfo, context)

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
        webSocketsClient.send(
            payloadFactory.getInterpreterStatePayload(
                room.userRole,
                resolvedIncomingLanguage?.id,
                resolvedOutgoingLanguage?.id,
                originalLanguageId,
                originalLanguageName
            )
        )
        webSocketsClient.publish(payloadFactory.getInterpreterSetPublishingStatusPayload(false))
        webSocketsClient.publish(
            payloadFactory.getInterpreterSetRoomPayload(
                LanguageNames.displayName(resolvedOutgoingLanguage, context)
            )
        )
    }

    fun isHandRaised() = handRaised

    fun sendStatusRequest() {
        submit(StatusRequest)
    }

    fun setHandRaised(isRaised: Boolean) {
        handRaised = isRaised
        submit(HandRaised(isRaised))
    }

    /**
     * A null id sends nothing, for example when no outgoing session is connected yet. The same id
     * fills both arguments of the start payload.
     */
    fun updatePublishing(payload: String?, isPublishing: Boolean) {
        payload?.let {
            webSocketsClient.publish(payloadFactory.getInterpreterSetPublishingStatusPayload(isPublishing))
            webSocketsClient.send(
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
        submit(TaskResult.StreamAudio(streamId, enabled))
    }

    fun startAutoVolume() {
        autoVolumeHandler.start()
    }

    fun stopAutoVolume() {
        autoVolumeHandler.stop()
    }

    /**
     * The flag flips immediately on the caller's thread. The HandToggled handler reads it later
     * through isHandRaised.
     */
    fun toggleHandRaised() {
        handRaised = !handRaised
        submit(HandToggled)
    }

    /**
     * targetedPublishing is set before the hand is lowered. The HandToggled this submits is
     * handled later on the event loop, by which time streamId is already in the set.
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
        webSocketsClient.send(payloadFactory.getCanPublishTargetedIdPayload(!isEnabled, streamId))
    }

    private fun initHandlers() {
        initInterpreterSessionHandler(
            sessionCommandChannel,
            signalChannel,
            sessionEventChannel
        )
        initStreamSubscribingHandler(
            subscriptionChannel,
            sessionEventChannel
        )
        initVideoHandler(
            videoChannel,
            sessionEventChannel
        )
        initAudioLevelHandler(
            audioLevelChannel,
            audioLevelEventChannel
        )
        initPublisherHandler(
            context,
            clientName,
            false,
            publisherCommandChannel,
            sessionEventChannel,
            publisherEventChannel,
            this,
        )

        val messenger: SignalsMessenger =
            if (CoreUtils.isWebSocketSignaling(signalingConfig.signalingType)) {
                WebSocketSignalsMessenger(
                    this,
                    sessionController.mainSession(),
                    webSocketsClient.signalTopic(),
                    signalingConfig,
                )
            } else {
                OpentokSignalsMessenger(
                    this,
                    sessionController.mainSession(),
                    webSocketsClient.signalTopic(),
                )
            }
        messenger.registerSignalsChannel(signalChannel)

        initStreamMQTTHandler(
            commandChannel2,
            connectionEventChannel
        )

        // The stream handler is attached only for WebSocket signaling, which is the only messenger
        // that exposes a signal flow.
        if (messenger is WebSocketSignalsMessenger) {
            webSocketsClient.attachStreamHandler(
                this@InterpreterConnectionManager,
                messenger.shareSignalFlow()
            )
        }

        // The engine is initialised only if it is not ready yet.
        if (!rtcEngine.isReady()) {
            rtcEngine.initialize()
        }
    }

    private fun emitSignal(signal: IncomingSignal): Job =
        launch { incomingSignals.emit(signal) }
}
