package com.lorvotix.seltarix.main.roles.speaker.service

import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketCallbacks
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.connection.listener.NetworkType
import com.lorvotix.seltarix.core.CoreUtils
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.ClassroomEvent
import com.lorvotix.seltarix.main.HostEvent
import com.lorvotix.seltarix.main.MediaEvent
import com.lorvotix.seltarix.main.ServiceEvent
import com.lorvotix.seltarix.main.service.AudioLevelTarget
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.MqttSubscribeCommand
import com.lorvotix.seltarix.main.service.NetworkAvailable
import com.lorvotix.seltarix.main.service.NetworkUnavailable
import com.lorvotix.seltarix.main.service.PublisherAudioRequest
import com.lorvotix.seltarix.main.service.PublisherStateRequest
import com.lorvotix.seltarix.main.service.PublisherStreamRequest
import com.lorvotix.seltarix.main.service.PublisherVideoRequest
import com.lorvotix.seltarix.main.service.ReconnectRequest
import com.lorvotix.seltarix.main.service.RefreshRequest
import com.lorvotix.seltarix.main.service.RejoinRequest
import com.lorvotix.seltarix.main.service.SessionDisconnected
import com.lorvotix.seltarix.main.service.SessionRequest
import com.lorvotix.seltarix.main.service.SessionResult
import com.lorvotix.seltarix.main.service.SessionStartRequest
import com.lorvotix.seltarix.main.service.UserRequest
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager
import com.lorvotix.seltarix.main.session.handlers.handleAudioLevelTasks
import com.lorvotix.seltarix.main.session.handlers.handleOutgoingSignalsTasks
import com.lorvotix.seltarix.main.session.handlers.handlePublisherTasks
import com.lorvotix.seltarix.main.session.handlers.handleSendingOutgoingChatMessages
import com.lorvotix.seltarix.main.session.handlers.handleStreamMQTTTasks
import com.lorvotix.seltarix.main.session.handlers.handleStreamSubscribingTasks
import com.lorvotix.seltarix.main.session.handlers.handleVideoTasks
import com.lorvotix.seltarix.main.ui.settings.SettingsProvider
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.StreamDataConnectionInfo
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import timber.log.Timber
import kotlin.properties.Delegates

@Instrumented
class SpeakerConnectionManager(
    context: Context,
    name: String,
    settings: SettingsProvider,
    room: ModelRoom,
    webSocketsClient: WebSocketClient,
    sessionDataStorage: SessionDataStorage
) : BasePublishableConnectionManager(context, name, settings, room,
    webSocketsClient, sessionDataStorage), SeltarixPublisher.StreamIdListener {

    // Set while the speaker leaves on purpose, so a dropped socket is not reported as a lost connection
    private var isLeaving = false
    private var isWebSocketReady = false

    private val outgoingSignalChannel = Channel<AudioLevelTask.SignalTask>(Channel.BUFFERED)
    private val chatChannel = Channel<AudioLevelTask.ChatTask>(Channel.BUFFERED)
    private val streamItemChannel = Channel<AudioLevelTask.RoomStateEvent>(Channel.BUFFERED)
    /**
     * These use the default MutableSharedFlow with no replay and no buffer. An event emitted while
     * no one collects is dropped, and emit suspends until every current collector has taken it.
     */
    val classroomEvents: MutableSharedFlow<ClassroomEvent> = MutableSharedFlow()
    val hostEvents: MutableSharedFlow<HostEvent> = MutableSharedFlow()

    private var streamingSessionId: String = ""
    /**
     * The source code stays at this initial value until a language is given.
     */
    private var sourceLanguageCode = "SRC"

    private val avManager: SpeakerAvManager = SpeakerAvManager(
        sessionController.sessionId,
        room.event.autoVolumeConfig,
        this,
    )
    // Streaming payloads queued until the web socket handshake is done
    private var pendingPayloads = mutableListOf<String>()
    private var payloadFactory: PayloadFactory = PayloadFactory(sessionController.sessionId, sessionDataStorage)

    /**
     * Init blocks and property initializers run in declaration order, so properties declared below
     * this block, such as currentStreamId, are not yet assigned while initialize() runs.
     */
    init {
        initialize()
    }

    /**
     * This starts as the main session id and is used as the stream id in payloads until a language
     * call replaces it.
     */
    private var currentStreamId : String = sessionController.sessionId

    /**
     * This block comes after currentStreamId, so the handlers, event loop and network callbacks
     * registered here always see it assigned to the main session id.
     */
    init {
        handleConnectionSetup()
        startEventLoop()
        observeNetwork(::onConnectivityChanged, { prev, curr ->
            onNetworkSwitched(webSocketsClient, prev, curr) })
    }

    private fun handleConnectionSetup() {
        handleConnectionToSessionTasks(sessionChannel, sessionFlow(), sessionEvents)
        handleStreamSubscribingTasks(subscribingChannel, sessionFlow())
        handleVideoTasks(videoChannel, sessionFlow())

        handleAudioLevelTasks(audioLevel, audioLevelEvents)
        handlePublisherTasks(
            context,
            name,
            false,
            publisherChannel,
            sessionFlow(),
            commandChannel,
            this
        )

        // WebSocket stream sources exchange signals through the socket client, and all other
        // sources go through the main session. Only the WebSocket messenger needs eventConfig, and
        // only its flow is collected below.
        val signalsMessenger: SignalsMessenger = if (CoreUtils.isWebSocketSource(eventConfig.streamSource)) {
            WebSocketSignalsMessenger(
                this,
                sessionController.mainSession,
                webSocketClient.clientId,
                eventConfig,
            )
        } else {
            OpentokSignalsMessenger(
                this,
                sessionController.mainSession,
                webSocketClient.clientId
            )
        }
        signalsMessenger.registerSignalsChannel(incomingSignals)
        handleOutgoingSignalsTasks(
            signalsMessenger,
            outgoingSignalChannel,
            sessionFlow()
        )
        handleSendingOutgoingChatMessages(
            signalsMessenger,
            chatChannel,
            sessionFlow())
        handleStreamMQTTTasks(streamItemChannel, streamItemChannelOut())
        if (signalsMessenger is WebSocketSignalsMessenger) {
            webSocketClient.collectSignals(this, signalsMessenger.shareSignalFlow())
        }
        // The streaming client is connected only if it is not already ready, so setup never opens
        // a second connection.
        if(!streamingClient.isReady()) {
            streamingClient.connect()
        }
    }

    /**
     * All local state below is read and changed only inside this coroutine. The select picks one
     * message at a time, so the handlers never run concurrently with each other.
     */
    private fun startEventLoop(): Job = launch(Dispatchers.Main) {
        val ownSessionId = sessionController.sessionId
        val subscribers: MutableMap<String, SeltarixStreamSubscriber> = LinkedHashMap()
        var hostsCount = 0
        // Every change is logged, including resets to null.
        var connectedIncomingSessionId: String? by Delegates.observable<String?>(null) { _, _, newValue ->
            Timber.a("[$name] connectedIncomingSessionId changed to $newValue")
        }
        var connectingSessionId: String? = null
        var connectedIncomingSessionToken: String? = null
        var hostsLeftJob: Job? = null

        // A null settings provider counts as auto-volume disabled.
        avManager.setAutoVolumeEnabled(settings?.autoVolumeEnabled == true)
        // Selecting Source adds every source subscriber under the Source target.
        avManager.setOnSourceSelected {
            forEachSourceSubscriber(subscribers) { subscriber ->
                sendAudioLevelTask(AudioLevelTask.AudioLevel.Add(AudioLevelTarget.Source, subscriber))
            }
        }
        // Selecting Secondary stops tracking source subscribers and tracks secondary ones instead.
        avManager.setOnSecondarySelected {
            forEachSourceSubscriber(subscribers) { subscriber ->
                sendAudioLevelTask(AudioLevelTask.AudioLevel.Remove(subscriber.streamId))
            }
            forEachSecondarySubscriber(subscribers) { subscriber ->
                sendAudioLevelTask(AudioLevelTask.AudioLevel.Add(AudioLevelTarget.Secondary, subscriber))
            }
        }
        // Selecting Both tracks every subscriber, source and secondary alike, under the Both
        // target.
        avManager.setOnBothSelected {
            for (subscriber in subscribers.values) {
                sendAudioLevelTask(AudioLevelTask.AudioLevel.Add(AudioLevelTarget.Both, subscriber))
            }
        }

        // Only the token is stored here. The incoming session id is recorded when the Connected
        // result arrives.
        fun handleConnectIncoming(request: SessionStartRequest) {
            sendEvent(ServiceEvent.ConnectingIncoming)
            val incomingSession = sessionController.getSession(request.sessionId, request.token)
            val mainSession = sessionController.mainSession
            sendSessionTask(AudioLevelTask.Session.ConnectIncoming(mainSession, incomingSession))
            connectedIncomingSessionToken = request.token
        }

        fun hideAllVideos() {
            for (subscriber in subscribers.values) {
                subscriber.setVideoEnabled(false)
            }
            sendEvent(ServiceEvent.VideosHidden())
        }

        fun handleAutoVolume(request: UserRequest.AutoVolume) {
            avManager.setAutoVolumeEnabled(request.enabled)
        }

        fun handleConnectivityLost() {
            connected.set(false)
        }

        fun handleMicrophoneRequest(request: UserRequest.Media.Microphone) {
            if (request.enabled) {
                executeDisplay(AudioLevelTask.SignalTask.StartSpeaking)
                return
            }
            executeDisplay(AudioLevelTask.SignalTask.StopSpeaking)
        }

        fun handlePublisherAudio(request: PublisherAudioRequest) {
            sendPublisherTask(AudioLevelTask.Publisher.Audio(request.enabled))
        }

        // Turns audio on or off for every subscriber of the given session
        fun setSessionAudio(sessionId: String, enabled: Boolean) {
            subscribers.values
                .filter { it.sessionId == sessionId }
                .forEach { it.setAudioEnabled(enabled) }
        }

        fun handlePublisherVideo(request: PublisherVideoRequest) {
            sendPublisherTask(AudioLevelTask.Publisher.Video(request.enabled))
        }

        fun handlePublisherState(request: PublisherStateRequest) {
            sendPublisherTask(AudioLevelTask.Publisher.Active(request.enabled))
        }

        fun handleCameraRequest(request: UserRequest.Media.Camera) {
            if (request.enabled) {
                executeDisplay(AudioLevelTask.SignalTask.ShowVideo)
                return
            }
            executeDisplay(AudioLevelTask.SignalTask.HideVideo)
        }

        fun handleReconnectTask() {
            Timber.a("handleReconnectTask")
            // Both values must be set or this throws IllegalStateException. The token is set by
            // connect requests and set back to null by handleIncomingCleared, so it can be null
            // here even when the session id is not.
            checkNotNull(connectedIncomingSessionId) { "connectedIncomingSessionId is NULL. This should not happens" }
            checkNotNull(connectedIncomingSessionToken) { "connectedIncomingSessionToken is NULL. This should not happens" }
            Timber.a("Speaker MQTT reconnect triggered alongside OpenTok reconnect")
            webSocketClient.reconnect(url = webSocketClient.lastUrl, listener = null)
            // Every subscriber is muted and dropped from audio-level tracking before the map is
            // cleared. Subscriptions recreated after the reconnect start from an empty map.
            for (subscriber in subscribers.values) {
                subscriber.setAudioEnabled(false)
                sendAudioLevelTask(AudioLevelTask.AudioLevel.Remove(subscriber.streamId))
            }
            subscribers.clear()
            sendEvent(ServiceEvent.SessionReconnecting)
            // Sessions are cleared before getSession so that both the main and the incoming
            // session are obtained anew for the Reconnect task.
            sessionController.clearSessions()
            val mainSession = sessionController.mainSession
            val incomingSession = sessionController.getSession(
                connectedIncomingSessionId!!,
                connectedIncomingSessionToken!!
            )
            sendSessionTask(AudioLevelTask.Session.Reconnect(mainSession, incomingSession))
        }

        fun handleRestoredConnectionTask() {
            Timber.a("[Speaker]: handleRestoredConnectionTask, session=$connectedIncomingSessionId, token=$connectedIncomingSessionToken")
            // Restoration needs both the session id and the token, because the ReconnectRequest
            // sent below is handled by handleReconnectTask, which requires both.
            if (connectedIncomingSessionId != null && connectedIncomingSessionToken != null) {
                // This runs in a child coroutine so the delays do not hold up the select loop.
                // ConnectionRecovering is sent about 1000 ms after the network returns.
                // connected=true and the ReconnectRequest follow about 500 ms later.
                launch {
                    Timber.a("Starting Speaker connection restoration sequence")
                    delay(1000L)
                    sendEvent(ServiceEvent.ConnectionRecovering)
                    delay(500L)
                    connected.set(true)
                    Timber.a("Set connected=true, triggering Speaker reconnection")
                    // The socket is reconnected only when a client exists but has dropped. An open
                    // socket is left as it is.
                    if (webSocketClient.hasClient() && !webSocketClient.isConnected()) {
                        Timber.a("Speaker MQTT client exists but is not connected, reconnecting")
                        webSocketClient.reconnect(url = webSocketClient.lastUrl, listener = null)
                    }
                    sendRequest(ReconnectRequest)
                }
                return
            }
            Timber.n("Cannot restore Speaker connection - session or token is null")
        }

        fun handleSpeakingChanged(result: SessionResult.SpeakingChanged) {
            sendMediaEvent(MediaEvent.Speaking(result.value))
        }

        fun handleDisconnected() {
            sendEvent(ServiceEvent.Disconnected)
        }

        fun handleClassroomOpened() {
            emitClassroomEvent(ClassroomEvent.Opened)
        }

        fun handleResultConnected(result: SessionResult.Connected) {
            connected.set(true)
            connectedIncomingSessionId = result.sessionId
            // In a classroom the publisher is not started here. The speaker waits for a Publish
            // request. On a non-WebSocket source the speaker is also told to stop speaking.
            if (room.isClassroom()) {
                sendEvent(ServiceEvent.ClassroomMode)
                if (!CoreUtils.isWebSocketSource(eventConfig.streamSource)) {
                    executeDisplay(AudioLevelTask.SignalTask.StopSpeaking)
                }
            } else {
                sendPublisherTask(AudioLevelTask.Publisher.Start(sessionController.mainSession))
            }
            // The own session is always unsubscribed. The incoming session is unsubscribed only
            // when it differs, so the same id is never handled twice.
            unsubscribeFromSession(ownSessionId)
            if (result.sessionId != ownSessionId) {
                unsubscribeFromSession(result.sessionId)
            }
            if (CoreUtils.isWebSocketSource(eventConfig.streamSource)) {
                webSocketClient.connect(
                    WebSocketClient.defaultUrl(),
                    payloadFactory.getGoodbyePayload(),
                    object : WebSocketCallbacks {
                        // The connect payload carries the current language code and stream id.
                        // Raise-hand events start with the hand lowered, and other events are
                        // granted publishing straight away. Queued streaming payloads are flushed
                        // last, after the handshake payloads.
                        override fun onConnected(payload: String) {
                            // This is set before the flush so that later handlePayloadFromSession
                            // calls send directly instead of queueing.
                            isWebSocketReady = true
                            webSocketClient.send(
                                payloadFactory.getConnectPayload(sourceLanguageCode, participantName, currentStreamId)
                            )
                            if (!eventConfig.raiseHandRequired) {
                                webSocketClient.send(
                                    payloadFactory.getCanPublishTargetedIdPayload(true, currentStreamId)
                                )
                            } else {
                                webSocketClient.send(payloadFactory.getRaiseHandPayload(false))
                            }
                            sendPendingPayloads()
                        }

                        // The hello payload is sent as soon as the socket opens. The remaining
                        // handshake waits for onConnected.
                        override fun onOpened() {
                            webSocketClient.send(payloadFactory.getHelloPayload())
                        }

                        override fun onSentToLobby() {
                            // The lobby event is posted onto the main dispatcher instead of being
                            // sent from the callback's thread.
                            launch(Dispatchers.Main) {
                                sendEvent(ServiceEvent.MovedToLobby)
                            }
                        }

                        override fun onConnectionLost() {
                            // While the speaker is leaving, a dropped socket is expected and is
                            // not reported.
                            if (!isLeaving) {
                                sendEvent(ServiceEvent.ConnectionLost)
                            }
                        }
                    }
                )
            } else {
                // A non-WebSocket stream source still opens the socket and says hello, but ignores
                // the connected and lost callbacks.
                webSocketClient.connect(
                    WebSocketClient.defaultUrl(),
                    payloadFactory.getGoodbyePayload(),
                    object : WebSocketCallbacks {
                        override fun onConnected(payload: String) {
                        }

                        override fun onOpened() {
                            webSocketClient.send(payloadFactory.getHelloPayload())
                        }

                        override fun onConnectionLost() {}
                    }
                )
            }
            registerIncomingSession(result.sessionId, eventConfig.eventId)
            Timber.a("connectedIncomingSessionId = $connectedIncomingSessionId")
        }

        // A host joining cancels the pending "hosts left" notification
        fun checkHostJoinedSession(info: StreamDataConnectionInfo) {
            if (info.isHost()) {
                hostsLeftJob?.cancel()
                if (++hostsCount == 1) {
                    emitHostEvent(HostEvent.Joined)
                }
            }
        }

        // Reports that the hosts left only after none has come back for a while
        fun checkHostsLeftSession(info: StreamDataConnectionInfo) {
            // The count is clamped to zero so a Destroyed without a matching Created cannot push
            // it negative and delay the next Joined.
            if (info.isHost() && --hostsCount <= 0) {
                hostsCount = 0
                hostsLeftJob = launch {
                    delay(4000L)
                    emitHostEvent(HostEvent.Left)
                }
            }
        }

        fun handleConnectionCreated(result: SessionResult.Connection.Created) {
            checkHostJoinedSession(result.info)
        }

        fun handleConnectionDestroyed(result: SessionResult.Connection.Destroyed) {
            checkHostsLeftSession(result.info)
        }

        fun handleSessionDisconnected(result: SessionDisconnected) {
            connected.set(false)
        }

        fun handlePublisherStopped() {
            sendPublisherTask(AudioLevelTask.Publisher.Stop)
        }

        fun handleClassroomClosed() {
            handlePublisherStopped()
            emitClassroomEvent(ClassroomEvent.Closed)
        }

        fun handleClassroomPaused() {
            emitClassroomEvent(ClassroomEvent.Paused)
        }

        // The token belongs to the session just cleared, so it is dropped. A later reconnect has
        // no token until a new connect request sets one.
        fun handleIncomingCleared(result: SessionResult.IncomingCleared) {
            connectedIncomingSessionId = result.sessionId
            sendEvent(ServiceEvent.SessionChanged())
            // The own session is never unsubscribed here.
            if (connectedIncomingSessionId != ownSessionId) {
                unsubscribeFromSession(connectedIncomingSessionId)
            }
            connectedIncomingSessionToken = null
            registerIncomingSession(result.sessionId, eventConfig.eventId)
        }

        fun handleMicDisabled() {
            avManager.setMicrophoneEnabled(false)
            sendMediaEvent(MediaEvent.MicOff)
            sendRawPayload(payloadFactory.getMicHandlingPayload(false))
        }

        // The can-publish payload is sent only on enable. Disabling sends just the mic-handling
        // payload. Both payloads are skipped unless the stream source is WebSocket.
        fun handleMicEnabled() {
            avManager.setMicrophoneEnabled(true)
            sendMediaEvent(MediaEvent.MicOn)
            sendRawPayload(payloadFactory.getMicHandlingPayload(true))
            sendRawPayload(payloadFactory.getCanPublishPayload(true))
        }

        fun handleVideoDisabled() {
            sendMediaEvent(MediaEvent.VideoOff)
            sendRawPayload(payloadFactory.getVideoHandlingPayload(false))
        }

        fun handleVideoReceived(result: SessionResult.VideoReceived) {
            sendMediaEvent(MediaEvent.VideoOn(result.renderer, result.streamId))
            sendRawPayload(payloadFactory.getVideoHandlingPayload(true))
        }

        fun handleClassroomUpdated(result: SessionResult.ClassroomUpdated) {
            if (room.isClassroom()) {
                emitClassroomEvent(ClassroomEvent.StateChanged(result.state, result.isOpen))
                if (CoreUtils.isWebSocketSource(eventConfig.streamSource)) {
                    executeDisplay(AudioLevelTask.SignalTask.ClassroomState(result.isOpen))
                }
                return
            }
            sendEvent(ServiceEvent.ClassroomMode)
        }

        fun handleSessionCleared() {
            sendEvent(ServiceEvent.SessionChanged())
        }

        // Passing the current value back re-applies the auto-volume setting to the rejoined
        // session without changing it.
        fun handleRejoin() {
            sendEvent(ServiceEvent.ResumeRequested)
            sendEvent(ServiceEvent.ConnectionRecovering)
            avManager.setAutoVolumeEnabled(avManager.isAutoVolumeEnabled())
        }

        fun handleResultReconnected(result: SessionResult.Reconnected) {
            connected.set(true)
            connectedIncomingSessionId = result.sessionId
            // The publisher is initialized again because the reconnect replaced the main session.
            sendPublisherTask(
                AudioLevelTask.Publisher.Init(context, name, sessionController.mainSession, true, true)
            )
            avManager.setAutoVolumeEnabled(avManager.isAutoVolumeEnabled())
        }

        fun handleStreamReceived(result: SessionResult.Stream.Received) {
            sendVideoTask(AudioLevelTask.Video.Add(result.stream))
        }

        fun handleStreamDropped(result: SessionResult.Stream.Dropped) {
            val streamId = result.stream.streamId
            // Teardown and ParticipantLeft apply only to streams that had a subscriber. Video
            // removal and auto-volume removal always run, even for streams never subscribed.
            val subscriber = subscribers.remove(streamId)
            if (subscriber != null) {
                subscriber.setAudioEnabled(false)
                subscriber.setVideoEnabled(false)
                sendSubscribingTask(AudioLevelTask.Subscribing.Remove(streamId))
                sendAudioLevelTask(AudioLevelTask.AudioLevel.Remove(streamId))
                sendEvent(ServiceEvent.ParticipantLeft(subscriber.name))
            }
            sendVideoTask(AudioLevelTask.Video.Remove(streamId))
            avManager.removeStream(streamId)
        }

        fun handleSubscribed(result: SessionResult.Subscribed) {
            val subscriber = result.subscriber
            subscribers[subscriber.streamId] = subscriber
            subscriber.setSoundEnabled(isSoundEnabled())
            // Only source subscribers are announced as joined and passed to the subscribing
            // handler.
            if (subscriber.isSource) {
                sendEvent(ServiceEvent.ParticipantJoined(subscriber.name))
                sendSubscribingTask(AudioLevelTask.Subscribing.Add(subscriber))
            }
            // Only the sessions the speaker is connected or connecting to are heard
            if (listOf(connectedIncomingSessionId, connectingSessionId).contains(subscriber.sessionId)) {
                subscriber.setAudioEnabled(true)
                // Source subscribers feed the source level and all others feed the secondary
                // level.
                val target = if (subscriber.isSource) AudioLevelTarget.Source else AudioLevelTarget.Secondary
                sendAudioLevelTask(AudioLevelTask.AudioLevel.Add(target, subscriber))
            } else {
                subscriber.setAudioEnabled(false)
            }
            avManager.addSubscriber(subscriber)
        }

        fun handleKicked() {
            sendEvent(ServiceEvent.Kicked)
        }

        fun handleStreamDestroyed(result: SessionResult.StreamDestroyed) {
            updateStreamSubscribers(subscribers, result.streamId)
        }

        fun sendChatMessage(data: ChatOutgoingData) {
            executeSessionSignal(AudioLevelTask.ChatTask.Send(data))
        }

        fun handleSoundRequest(request: UserRequest.Sound) {
            forEachSourceSubscriber(subscribers) { subscriber ->
                subscriber.setSoundEnabled(request.enabled)
            }
        }

        fun handleLeave() {
            // The flag is set before disconnecting so the onConnectionLost callback triggered by
            // the disconnect is ignored. The goodbye payload is sent while the socket is still
            // open.
            isLeaving = true
            if (webSocketClient != null && webSocketClient.hasClient()) {
                webSocketClient.send(payloadFactory.getGoodbyePayload())
                webSocketClient.disconnect()
            }
            disconnectAll(avManager)
        }

        fun handlePublishRequest(request: UserRequest.Media.Publish) {
            // Publishing with video also marks the publisher active. Audio-only publishing leaves
            // the active state unchanged.
            sendPublisherTask(AudioLevelTask.Publisher.Start(sessionController.mainSession, true, request.withVideo))
            if (request.withVideo) {
                sendPublisherTask(AudioLevelTask.Publisher.Active(true))
            }
        }

        fun handleStreamVideoRequest(request: UserRequest.StreamVideo) {
            // Unknown stream ids are ignored.
            subscribers[request.streamId]?.setVideoEnabled(request.enabled)
        }

        fun handlePublisherResume() {
            sendPublisherTask(AudioLevelTask.Publisher.Resume)
        }

        // Nothing is sent until a streaming session id is known. When streaming stops, a payload
        // with an empty id is sent instead of the stored one.
        fun handleStreamingChanged(result: SessionResult.StreamingChanged) {
            if (streamingSessionId.isNotNullOrEmpty()) {
                if (result.isStreaming) {
                    webSocketClient.send(payloadFactory.getStreamingPayload(streamingSessionId))
                    return
                }
                webSocketClient.send(payloadFactory.getStreamingPayload(""))
            }
        }

        fun handlePublisherRefresh() {
            sendPublisherTask(AudioLevelTask.Publisher.Refresh)
        }

        fun handleHandRaised() {
            executeDisplay(AudioLevelTask.SignalTask.RaiseHand)
        }

        fun handlePublisherPause() {
            sendPublisherTask(AudioLevelTask.Publisher.Pause)
        }

        fun handlePublisherVolume(request: UserRequest.PublisherVolume) {
            sendPublisherTask(AudioLevelTask.Publisher.Volume(request.value))
        }

        fun handleWaitingChanged(result: SessionResult.WaitingChanged) {
            sendSingleWaitingPayload(result.isWaiting)
        }

        fun handlePublisherStream(request: PublisherStreamRequest) {
            sendPublisherTask(AudioLevelTask.Publisher.Stream(request.enabled))
        }

        fun handleVolume(request: UserRequest.Volume) {
            avManager.setVolumes(request.source, request.level)
        }

        // Requesting the session already connected is a no-op. Otherwise the previous session is
        // muted, and it is disconnected unless it is the speaker's own session, which always stays
        // connected.
        fun handleConnectTarget(request: SessionRequest) {
            if (request.sessionId == connectedIncomingSessionId) {
                return
            }
            val previousSessionId = connectedIncomingSessionId
            if (previousSessionId != null) {
                setSessionAudio(previousSessionId, false)
                if (previousSessionId != ownSessionId) {
                    disconnectSession(previousSessionId)
                }
            }
            // Audio-level tracking is reset before switching. When switching back to the own
            // session, its source subscribers are unmuted and tracked again right away, instead of
            // waiting for new subscriptions.
            sendAudioLevelTask(AudioLevelTask.AudioLevel.Clear)
            if (request.sessionId != ownSessionId) {
                sendEvent(ServiceEvent.SwitchedToTarget)
            } else {
                forEachSourceSubscriber(subscribers) { subscriber ->
                    subscriber.setAudioEnabled(true)
                    sendAudioLevelTask(AudioLevelTask.AudioLevel.Add(AudioLevelTarget.Source, subscriber))
                }
            }
            val session = sessionController.getSession(request.sessionId, request.token)
            sendSessionTask(AudioLevelTask.Session.Connect(session))
            // connectedIncomingSessionId is not changed here. It is updated only when a Connected
            // or Reconnected result arrives. Until then, handleSubscribed treats subscribers of
            // this connecting session as audible.
            connectingSessionId = request.sessionId
            connectedIncomingSessionToken = request.token
        }

        // The loop never returns on its own. It ends only when the scope is cancelled, at one of
        // the select suspension points.
        while (true) {
            select<Unit> {
                streamItemChannelOut().onReceive { request ->
                    when (request) {
                        is SessionRequest -> handleConnectTarget(request)
                        is SessionStartRequest -> handleConnectIncoming(request)
                        ReconnectRequest -> handleReconnectTask()
                        NetworkAvailable -> handleRestoredConnectionTask()
                        NetworkUnavailable -> handleConnectivityLost()
                        RejoinRequest -> handleRejoin()
                        UserRequest.Leave -> handleLeave()
                        is UserRequest.Sound -> handleSoundRequest(request)
                        is UserRequest.StreamVideo -> handleStreamVideoRequest(request)
                        is MqttSubscribeCommand -> handlePayloadFromSession(request)
                    }
                }
                sessionFlow().onReceive { result ->
                    when (result) {
                        is SessionResult.Connected -> handleResultConnected(result)
                        is SessionResult.IncomingCleared -> handleIncomingCleared(result)
                        is SessionResult.Reconnected -> handleResultReconnected(result)
                        is SessionResult.Connection.Created -> handleConnectionCreated(result)
                        is SessionResult.Connection.Destroyed -> handleConnectionDestroyed(result)
                        is SessionResult.Subscribed -> handleSubscribed(result)
                        is SessionResult.Stream.Received -> handleStreamReceived(result)
                        is SessionResult.Stream.Dropped -> handleStreamDropped(result)
                        is SessionResult.StreamDestroyed -> handleStreamDestroyed(result)
                        is SessionResult.VideoReceived -> handleVideoReceived(result)
                        is SessionResult.ClassroomUpdated -> handleClassroomUpdated(result)
                        is SessionResult.StreamingChanged -> handleStreamingChanged(result)
                        is SessionResult.WaitingChanged -> handleWaitingChanged(result)
                        SessionResult.Disconnected -> handleDisconnected()
                        SessionResult.ClassroomOpened -> handleClassroomOpened()
                        SessionResult.ClassroomClosed -> handleClassroomClosed()
                        SessionResult.ClassroomPaused -> handleClassroomPaused()
                        SessionResult.MicDisabled -> handleMicDisabled()
                        SessionResult.MicEnabled -> handleMicEnabled()
                        SessionResult.VideoDisabled -> handleVideoDisabled()
                        SessionResult.SessionCleared -> handleSessionCleared()
                        SessionResult.Kicked -> handleKicked()
                        SessionResult.PublisherStopped -> handlePublisherStopped()
                        SessionResult.HandRaised -> handleHandRaised()
                        SessionResult.VideosHidden -> hideAllVideos()
                        is SessionDisconnected -> handleSessionDisconnected(result)
                    }
                }
                audioLevelEvents.onReceive { result ->
                    when (result) {
                        is SessionResult.SpeakingChanged -> handleSpeakingChanged(result)
                    }
                }
                commandChannel.onReceive { command ->
                    when (command) {
                        is UserRequest.Media.Microphone -> handleMicrophoneRequest(command)
                        is UserRequest.Media.Camera -> handleCameraRequest(command)
                        is UserRequest.Media.Publish -> handlePublishRequest(command)
                        UserRequest.Media.Pause -> handlePublisherPause()
                        UserRequest.Media.Resume -> handlePublisherResume()
                        RefreshRequest -> handlePublisherRefresh()
                        is UserRequest.AutoVolume -> handleAutoVolume(command)
                        is UserRequest.Volume -> handleVolume(command)
                        is UserRequest.PublisherVolume -> handlePublisherVolume(command)
                        is PublisherAudioRequest -> handlePublisherAudio(command)
                        is PublisherVideoRequest -> handlePublisherVideo(command)
                        is PublisherStateRequest -> handlePublisherState(command)
                        is PublisherStreamRequest -> handlePublisherStream(command)
                        is ChatOutgoingData -> sendChatMessage(command)
                    }
                }
                incomingSignals.onReceive { signal ->
                    handleIncomingSignal(signal)
                }
            }
        }
    }

    /**
     * The signal is emitted from a separate coroutine so the select loop can go on while
     * collectors of signalsFlow are slow.
     */
    private fun handleIncomingSignal(signal: IncomingSignal): Job = launch {
        signalsFlow.emit(signal)
    }

    /**
     * Sends to the buffered channels are wrapped in launch so callers never suspend when a buffer
     * is full.
     */
    private fun executeSessionSignal(x: AudioLevelTask.ChatTask): Job = launch {
        chatChannel.send(x)
    }

    private fun executeStreamSignal(x: AudioLevelTask.RoomStateEvent): Job = launch {
        streamItemChannel.send(x)
    }

    fun executeDisplay(x: AudioLevelTask.SignalTask): Job = launch {
        outgoingSignalChannel.send(x)
    }

    fun emitClassroomEvent(event: ClassroomEvent): Job = launch {
        classroomEvents.emit(event)
    }

    fun emitHostEvent(event: HostEvent): Job = launch {
        hostEvents.emit(event)
    }

    /**
     * Only available and unavailable statuses are forwarded to the loop. Other statuses are
     * ignored.
     */
    private fun onConnectivityChanged(status: ConnectivityStatus) {
        when (status) {
            ConnectivityStatus.AVAILABLE -> sendRequest(NetworkAvailable)
            ConnectivityStatus.UNAVAILABLE -> sendRequest(NetworkUnavailable)
            else -> Unit
        }.identity()
    }

    /**
     * Any change of network type forces a socket reconnect to the last URL, whether or not the
     * socket had dropped.
     */
    private fun onNetworkSwitched(client: WebSocketClient, previousType: NetworkType, newType: NetworkType) {
        Timber.a("Network switched from $previousType to $newType - reconnecting MQTT")
        sendEvent(ServiceEvent.ConnectionRecovering)
        client.reconnect(url = client.lastUrl, listener = null)
        Timber.a("Network type changed - connection state: ${connected.get()}")
        launch {
            Timber.a("MQTT connected after network switch: ${client.isConnected()}")
        }
    }

    /**
     * Only WebSocket stream sources track a streaming session. Any request other than
     * MqttSubscribeCommand clears it to an empty id. Before the handshake completes, the payload
     * is queued and is sent by onConnected.
     */
    private fun handlePayloadFromSession(userRequest: UserRequest) {
        if (CoreUtils.isWebSocketSource(eventConfig.streamSource)) {
            val sessionId = if (userRequest is MqttSubscribeCommand) userRequest.sessionId else ""
            streamingSessionId = sessionId
            if (isWebSocketReady) {
                webSocketClient.send(payloadFactory.getStreamingPayload(streamingSessionId))
                return
            }
            pendingPayloads.add(payloadFactory.getStreamingPayload(sessionId))
        }
    }

    /**
     * An empty stream id stops the stream subscription. Any other id switches the subscription to
     * that stream.
     */
    override fun onStreamIdChanged(streamId: String) {
        if (streamId.isEmpty()) {
            executeStreamSignal(AudioLevelTask.RoomStateEvent.StopSubscription)
            return
        }
        executeStreamSignal(AudioLevelTask.RoomStateEvent.StreamItem(streamId))
    }

    private fun sendPendingPayloads() {
        pendingPayloads.forEach { payload -> webSocketClient.send(payload) }
    }

    private fun sendSingleWaitingPayload(isMuted: Boolean) {
        if (CoreUtils.isWebSocketSource(eventConfig.streamSource)) {
            webSocketClient.send(payloadFactory.getSingleWaitingPayload(isMuted))
        }
    }

    /**
     * Payloads are sent only for WebSocket stream sources. For other sources they are dropped.
     */
    private fun sendRawPayload(payload: String) {
        if (CoreUtils.isWebSocketSource(eventConfig.streamSource)) {
            webSocketClient.send(payload)
        }
    }

    fun setPublisherAudio(enabled: Boolean) {
        sendRequest(PublisherAudioRequest(enabled))
    }

    fun setPublisherVideo(enabled: Boolean) {
        sendRequest(PublisherVideoRequest(enabled))
    }

    fun setPublisherState(enabled: Boolean) {
        sendRequest(PublisherStateRequest(enabled))
    }

    /**
     * connected is cleared first. Subscriptions and audio levels are then torn down before the
     * publisher and session are stopped, and the auto-volume manager is released last.
     */
    fun disconnectAll(avManager: SpeakerAvManager) {
        connected.set(false)
        if (room.isClassroom()) {
            executeDisplay(AudioLevelTask.SignalTask.StopSpeaking)
        }
        sendSubscribingTask(AudioLevelTask.Subscribing.Clear)
        sendAudioLevelTask(AudioLevelTask.AudioLevel.Clear)
        sendPublisherTask(AudioLevelTask.Publisher.Stop)
        sendSessionTask(AudioLevelTask.Session.Disconnect)
        avManager.release()
    }

    fun startPublishing(withVideo: Boolean) {
        sendRequest(UserRequest.Media.Publish(withVideo))
    }

    fun pausePublishing() {
        sendRequest(UserRequest.Media.Pause)
    }

    fun setStreamVideo(streamId: String, enabled: Boolean) {
        sendRequest(UserRequest.StreamVideo(streamId, enabled))
    }

    fun startAutoVolume() {
        avManager.start()
    }

    fun stopAutoVolume() {
        avManager.stop()
    }

    fun rejoin() {
        sendRequest(RejoinRequest)
    }

    fun resumePublishing() {
        sendRequest(UserRequest.Media.Resume)
    }

    fun refreshPublisher() {
        sendRequest(RefreshRequest)
    }

    fun setPublisherVolume(value: Float) {
        sendRequest(UserRequest.PublisherVolume(value))
    }

    fun connectTarget(targetSessionId: String, targetSessionToken: String) {
        sendRequest(SessionRequest(targetSessionId, targetSessionToken))
    }

    fun connectIncoming(incomingSessionId: String, incomingSessionToken: String) {
        sendRequest(SessionStartRequest(incomingSessionId, incomingSessionToken))
    }

    fun leave() {
        sendRequest(UserRequest.Leave)
    }

    fun stopPublisherStream() {
        sendRequest(PublisherStreamRequest(false))
    }

    fun setMicHandling(enabled: Boolean) {
        sendRequest(UserRequest.Media.Microphone(enabled))
    }

    /**
     * A null language keeps the previous source code and language id. The stream id is always
     * replaced and sent with the language change.
     */
    fun changeLanguage(languageInfo: LanguageInfo?, streamId: String) {
        if (languageInfo != null) {
            sourceLanguageCode = languageInfo.code
            setLanguageId(languageInfo.id)
        }
        currentStreamId = streamId
        webSocketClient.send(
            payloadFactory.getLanguageChangePayload(languageCode, sourceLanguageCode, currentStreamId)
        )
        setStreamId(streamId)
    }

    /**
     * Unlike changeLanguage, this leaves the language id and the publisher stream id unchanged and
     * sends the incoming-session-clear payload instead.
     */
    fun setLanguage(languageInfo: LanguageInfo?, streamId: String) {
        if(languageInfo != null) { sourceLanguageCode = languageInfo.code }

        currentStreamId = streamId
        webSocketClient.send(payloadFactory.onIncomingSessionClear(sourceLanguageCode, currentStreamId))
    }

    fun setCamera(enabled: Boolean) {
        sendRequest(UserRequest.Media.Camera(enabled))
    }

    fun setAutoVolume(enabled: Boolean) {
        sendRequest(UserRequest.AutoVolume(enabled))
    }

    /**
     * Only the local state is updated. The new values are sent with the next connect or language
     * payload.
     */
    fun updateIncomingSession(languageInfo: LanguageInfo?, incomingSessionId: String) {
        currentStreamId = incomingSessionId
        if (languageInfo != null) {
            sourceLanguageCode = languageInfo.code
        }
    }
}
