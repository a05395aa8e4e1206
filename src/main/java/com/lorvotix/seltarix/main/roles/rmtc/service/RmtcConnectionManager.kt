package com.lorvotix.seltarix.main.roles.rmtc.service

import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketCallbacks
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.connection.listener.NetworkType
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.CoreUtils
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.core.utils.isNotNullOrEmpty
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.MicState
import com.lorvotix.seltarix.main.SessionEvent
import com.lorvotix.seltarix.main.roles.speaker.service.handleConnectionToSessionTasks
import com.lorvotix.seltarix.main.service.AudioLevelTarget
import com.lorvotix.seltarix.main.service.AudioPublishRequest
import com.lorvotix.seltarix.main.service.CloseSignalingRequest
import com.lorvotix.seltarix.main.service.ConnectionEvent
import com.lorvotix.seltarix.main.service.ConnectionLost
import com.lorvotix.seltarix.main.service.IncomingSessionRequest
import com.lorvotix.seltarix.main.service.MuteRequest
import com.lorvotix.seltarix.main.service.NetworkAvailable
import com.lorvotix.seltarix.main.service.NetworkUnavailable
import com.lorvotix.seltarix.main.service.ReconnectRequest
import com.lorvotix.seltarix.main.service.ReconnectSignalingRequest
import com.lorvotix.seltarix.main.service.ResetPinRequest
import com.lorvotix.seltarix.main.service.ResetRequest
import com.lorvotix.seltarix.main.service.RoomStateEvent
import com.lorvotix.seltarix.main.service.SessionResult
import com.lorvotix.seltarix.main.service.SessionUpdateRequest
import com.lorvotix.seltarix.main.service.StopTask
import com.lorvotix.seltarix.main.service.StreamingRequest
import com.lorvotix.seltarix.main.service.TargetSessionRequest
import com.lorvotix.seltarix.main.service.UnmuteRequest
import com.lorvotix.seltarix.main.service.VideoPublishRequest
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager
import com.lorvotix.seltarix.main.session.handlers.handleAudioLevelTasks
import com.lorvotix.seltarix.main.session.handlers.handlePublisherTasks
import com.lorvotix.seltarix.main.session.handlers.handleSubscribeToStreamMQTTTasks
import com.lorvotix.seltarix.main.session.handlers.handleSubscribeToStreamTasks
import com.lorvotix.seltarix.main.ui.settings.SettingsProvider
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import timber.log.Timber

@Instrumented
internal class RmtcConnectionManager(
    context: Context,
    name: String,
    settings: SettingsProvider,
    room: ModelRoom,
    webSocketsClient: WebSocketClient,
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
    private val eventChannel = Channel<RoomStateEvent.StreamItem>(Channel.BUFFERED)
    private var streamingId = ""
    private var languageCode = "SRC"
    private var streamId: String = sessionController.sourceSessionId
    private val avManager = RmtcAutoVolumeHandler(sessionController.sourceSessionId, this)

    private var payloadFactory = PayloadFactory(sessionController.sourceSessionId, sessionDataStorage)
    private var pendingMessages: MutableList<String> = mutableListOf()

    /**
     * Handlers and the event loop are started before any task is sent, so the initial Connect at
     * the end has a consumer.
     */
    init {
        setupConnectivityListener()
        setupHandlers()
        eventLoop()
        observeConnectivity(
            { status: ConnectivityStatus ->
                when (status) {
                    ConnectivityStatus.AVAILABLE -> sendTask(NetworkAvailable)
                    ConnectivityStatus.UNAVAILABLE -> sendTask(NetworkUnavailable)
                    ConnectivityStatus.UNKNOWN -> Timber.a("UNKNOWN ConnectivityStatus")
                }.identity()
            },
            { previousType: NetworkType, newType: NetworkType ->
                Timber.a("Network switched from $previousType to $newType - reconnecting MQTT")
                // Both branches only log. The connection state is left as it is.
                if (!connectionState.get()) {
                    Timber.a("Network type changed while disconnected - keeping state")
                } else {
                    Timber.a("Network type changed while connected - maintaining connection state")
                }
                postEvent(SessionEvent.ConnectionRefresh)
                // On a network type change the websocket is reconnected first, and then
                // reconnectMqtt rebuilds signaling in its own coroutine.
                webSocketsClient.reconnect(clientId = webSocketsClient.clientId)
                launch {
                    reconnectMqtt()
                }
            }
        )
        // The auto-volume handler starts out active by default.
        sendTask(ConnectionEvent.Connect(true))
    }

    private fun setupHandlers() {
        connectSignals()
        handleConnectionToSessionTasks(sessionTasks, results, reconnectCount)
        handleSubscribeToStreamTasks(subscribeTasks, results)
        handleAudioLevelTasks(audioLevelTasks, audioLevelResults)
        handlePublisherTasks(context, name, false, publisherTasks, results, publisherResults, this) {
            connectionMonitor
        }
        val messenger: SignalsMessenger = if (CoreUtils.isWebSocket(room.connectionType)) {
            WebSocketSignalsMessenger(this, sessionController.sourceSession, webSocketsClient.signalTopic, room)
        } else {
            OpentokSignalsMessenger(this, sessionController.sourceSession, webSocketsClient.signalTopic)
        }
        messenger.registerSignalsChannel(signals)
        handleSubscribeToStreamMQTTTasks(eventChannel, tasks)
        // Only the websocket messenger's signal flow is fed into the client.
        if (messenger is WebSocketSignalsMessenger) {
            webSocketsClient.observeSignals(this, messenger.shareSignalFlow())
        }
        // The audio device manager is initialized only if it is not ready yet.
        if (!audioDeviceManager.isReady()) {
            audioDeviceManager.initialize()
        }
    }

    /**
     * Launched separately so the select loop never suspends on incomingSignals.
     */
    private fun emit(signal: IncomingSignal): Job = launch {
        incomingSignals.emit(signal)
    }

    /**
     * Launched separately. The buffered channel makes the send suspend only when the buffer is
     * full.
     */
    private fun execute(item: RoomStateEvent.StreamItem): Job = launch {
        eventChannel.send(item)
    }

    /**
     * Single coroutine that handles all tasks and results one at a time through select. The
     * subscriber map and the session-id locals below belong to this coroutine and are changed only
     * by the handlers it runs.
     */
    private fun eventLoop(): Job = launch(Dispatchers.c()) {
        val scope = this
        val sourceSessionId = sessionController.sourceSessionId
        val subscribers: MutableMap<String, SeltarixStreamSubscriber> = LinkedHashMap()
        // Every assignment also calls setIncomingSessionId. That call publishes the id once
        // signaling is ready, or stores it so onMessage can publish it later.
        var connectedIncomingSessionId: String? by Delegates.observable(null) { _, _, newValue ->
            setIncomingSessionId(newValue)
        }
        var connectedIncomingSessionToken: String? = null
        var connectingIncomingSessionId: String? = null

        // If settings is null, auto volume starts inactive.
        avManager.setActive(settings?.isAutoVolumeEnabled == true)
        avManager.setOnSourceMode {
            forEachSourceSubscriber(subscribers) { subscriber ->
                sendAudioLevelTask(RoomStateEvent.AudioLevel.Start(AudioLevelTarget.Source, subscriber))
            }
        }
        // Secondary mode stops level tracking on source streams before starting it on secondary
        // ones.
        avManager.setOnSecondaryMode {
            forEachSourceSubscriber(subscribers) { subscriber ->
                sendAudioLevelTask(RoomStateEvent.AudioLevel.Stop(subscriber.streamId))
            }
            forEachSecondarySubscriber(subscribers) { subscriber ->
                sendAudioLevelTask(RoomStateEvent.AudioLevel.Start(AudioLevelTarget.Secondary, subscriber))
            }
        }
        avManager.setOnBothMode {
            for (subscriber in subscribers.values) {
                sendAudioLevelTask(RoomStateEvent.AudioLevel.Start(AudioLevelTarget.Both, subscriber))
            }
        }

        fun setSessionAudio(sessionId: String, enabled: Boolean) {
            subscribers.values
                .filter { it.sessionId == sessionId }
                .forEach { it.enableAudio(enabled) }
        }

        // Source subscribers follow the listening floor, the others take the opposite state
        fun enableEarlySubscribers(sessionId: String, logMessage: String) {
            // "Early" subscribers are ones that were subscribed with audio disabled because their
            // session's connect result had not arrived yet.
            val earlySubscribers = subscribers.values.filter { it.sessionId == sessionId && !it.isAudioEnabled }
            for (subscriber in earlySubscribers) {
                // A subscriber from the source session follows listeningFloor, and any other
                // subscriber gets the opposite. For example, listeningFloor = true gives source on
                // and secondary off.
                val enabled = if (subscriber.isSource) {
                    avManager.listeningFloor
                } else {
                    !avManager.listeningFloor
                }
                subscriber.enableAudio(enabled)
                if (enabled) {
                    val target = if (subscriber.isSource) AudioLevelTarget.Source else AudioLevelTarget.Secondary
                    sendAudioLevelTask(RoomStateEvent.AudioLevel.Start(target, subscriber))
                }
                Timber.a("$logMessage: streamId=${subscriber.streamId} enabled=$enabled")
            }
        }

        fun handleVolumeChange(task: ConnectionEvent.VolumeChange) {
            avManager.updateVolume(task.streamId, task.volume)
        }

        fun handleTargetSessionTask(task: TargetSessionRequest) {
            // Asking for the session that is already connected does nothing, which avoids tearing
            // down and resubscribing.
            if (task.sessionId == connectedIncomingSessionId) {
                return
            }
            val previousSessionId = connectedIncomingSessionId
            if (previousSessionId != null) {
                setSessionAudio(previousSessionId, false)
                // The source session is never disconnected here. Its subscribers are only muted by
                // the line above.
                if (previousSessionId != sourceSessionId) {
                    disconnectFromSession(previousSessionId)
                }
            }
            // All level tracking is stopped before being restarted for the new target.
            sendAudioLevelTask(RoomStateEvent.AudioLevel.StopAll)
            if (task.sessionId != sourceSessionId) {
                postEvent(SessionEvent.TargetSessionChanged)
            } else {
                forEachSourceSubscriber(subscribers) { subscriber ->
                    subscriber.enableAudio(true)
                    sendAudioLevelTask(RoomStateEvent.AudioLevel.Start(AudioLevelTarget.Source, subscriber))
                }
            }
            // An existing session is reused only if its token is non-empty. Otherwise a new one is
            // created from the task's token.
            val targetSession = sessionController.getSession(task.sessionId).takeIf { it.token.length > 0 }
                ?: sessionController.createSession(task.sessionId, task.token)
            // targetSession is resolved before this call. Moving the lookup below it would look
            // the session up after clearSessions has run.
            sessionController.clearSessions()
            sendSubscribeTask(
                RoomStateEvent.Subscription.Connect(sessionController.sourceSession, targetSession, isSwitching = true)
            )
            // Marking the new session as connecting lets subscriptions that arrive before its
            // connect result still get audio in handleResultSubscribedToStream.
            connectingIncomingSessionId = task.sessionId
            // The token is kept so that handleReconnectTask can rebuild the incoming session
            // later.
            connectedIncomingSessionToken = task.token
        }

        fun handleIncomingSessionTask(task: IncomingSessionRequest) {
            postEvent(SessionEvent.IncomingSessionConnecting)
            val incomingSession = sessionController.createSession(task.sessionId, task.token)
            val sourceSession = sessionController.sourceSession
            sendSubscribeTask(RoomStateEvent.Subscription.ConnectIncoming(sourceSession, incomingSession))
            connectedIncomingSessionToken = task.token
        }

        fun handleConnectionTask(task: ConnectionEvent.Connect) {
            // Disabling clears both the active and the enabled flags. Enabling sets only active,
            // and enabled keeps its last value.
            avManager.setActive(task.enabled)
            if (!task.enabled) {
                avManager.setEnabled(false)
                return
            }
            postEvent(SessionEvent.AudioChanged)
        }

        fun handleNetworkUnavailable() {
            connectionState.set(false)
        }

        fun handleAudioPublishTask(task: AudioPublishRequest) {
            sendSessionTask(RoomStateEvent.Session.PublishAudio(task.enabled))
        }

        fun handleVideoPublishTask(task: VideoPublishRequest) {
            sendSessionTask(RoomStateEvent.Session.PublishVideo(task.enabled))
        }

        fun handleReconnectTask() {
            Timber.a("handleReconnectTask")
            // Reconnecting needs both the incoming session id and its token. A throw here leaves
            // the select loop and ends this coroutine.
            if (connectedIncomingSessionId == null) {
                throw IllegalStateException("connectedIncomingSessionId is NULL. This should not happens")
            }
            if (connectedIncomingSessionToken == null) {
                throw IllegalStateException("connectedIncomingSessionToken is NULL. This should not happens")
            }
            Timber.a("RMTC MQTT reconnect triggered alongside OpenTok reconnect")
            webSocketsClient.reconnect(clientId = webSocketsClient.clientId)
            reconnectMqtt()
            // Every subscriber is muted and its level monitoring is stopped before the map is
            // cleared, because cleared entries can no longer be reached.
            for (subscriber in subscribers.values) {
                subscriber.enableAudio(false)
                sendAudioLevelTask(RoomStateEvent.AudioLevel.Stop(subscriber.streamId))
            }
            subscribers.clear()
            sessionController.clearSessions()
            val sourceSession = sessionController.sourceSession
            val incomingSession = sessionController.createSession(
                connectedIncomingSessionId!!,
                connectedIncomingSessionToken!!
            )
            sendSubscribeTask(RoomStateEvent.Subscription.Connect(sourceSession, incomingSession))
            // The counter is the one passed to handleConnectionToSessionTasks.
            reconnectCount++
        }

        fun handleRestoredConnectionTask() {
            // Nothing is restored unless an incoming session was connected earlier. This check
            // runs at launch time only, and the values can change during the delays.
            if (connectedIncomingSessionId != null && connectedIncomingSessionToken != null) {
                scope.launch {
                    // This runs in a child coroutine so the loop keeps working during the wait.
                    // ConnectionRefresh is posted at 1 s, connected is set at 1.5 s, and then the
                    // reconnect is requested.
                    delay(1000L)
                    postEvent(SessionEvent.ConnectionRefresh)
                    delay(500L)
                    connectionState.set(true)
                    Timber.a("Set connected=true, triggering RMTC reconnection")
                    // MQTT is reconnected here only when the client exists but has dropped.
                    if (webSocketsClient.isInitialized() && !webSocketsClient.isConnected()) {
                        Timber.a("RMTC MQTT client exists but is not connected, reconnecting")
                        webSocketsClient.reconnect(clientId = webSocketsClient.clientId)
                        reconnectMqtt()
                    }
                    // The request goes back through tasks and is handled by handleReconnectTask.
                    sendTask(ReconnectRequest)
                }
            }
        }

        fun handleSessionDisconnected() {
            postEvent(SessionEvent.SessionDisconnected)
        }

        fun handleResultConnectedToIncomingSession(result: SessionResult.ConnectedToIncomingSession) {
            connectionState.set(true)
            // This assignment also triggers setIncomingSessionId through the observable delegate.
            connectedIncomingSessionId = result.sessionId
            enableEarlySubscribers(result.sessionId, "Re-enabled audio for early subscriber")
            sendSessionTask(RoomStateEvent.Session.Connect(sessionController.sourceSession))
            // The source session is always registered. The incoming session is registered
            // separately only when it differs, so the same id is not registered twice.
            registerSession(sourceSessionId, room.isMaster)
            if (result.sessionId != sourceSessionId) {
                registerSession(result.sessionId, room.isMaster)
            }
            subscribeToSignals(result.sessionId, room.isRelay)
            Timber.a("connectedIncomingSessionId = $connectedIncomingSessionId")
        }

        fun handleConnectionLost() {
            connectionState.set(false)
        }

        fun handleResultDisconnectedFromIncomingSession(result: SessionResult.DisconnectedFromIncomingSession) {
            // Even on disconnect, the tracked incoming id is set to the result's session id.
            connectedIncomingSessionId = result.sessionId
            postEvent(SessionEvent.IncomingSessionDisconnected())
            if (connectedIncomingSessionId != sourceSessionId) {
                registerSession(connectedIncomingSessionId, room.isMaster)
            }
            connectingIncomingSessionId = null
            subscribeToSignals(result.sessionId, room.isRelay)
        }

        fun handleMuteTask() {
            avManager.setMicEnabled(false)
            sendMicState(MicState.Muted)
            sendPayload(payloadFactory.getMicHandlingPayload(false, room.isMaster))
        }

        fun handleUnmuteTask() {
            avManager.setMicEnabled(true)
            sendMicState(MicState.Unmuted)
            sendPayload(payloadFactory.getMicHandlingPayload(true, room.isMaster))
            sendPayload(payloadFactory.getCanPublishPayload(true, room.isMaster))
        }

        fun handlePublishError() {
            postEvent(SessionEvent.PublisherError)
        }

        fun handleIncomingSessionLeft() {
            postEvent(SessionEvent.IncomingSessionDisconnected())
        }

        fun handleResetTask() {
            postEvent(SessionEvent.SessionReset)
            postEvent(SessionEvent.ConnectionRefresh)
            // After a reset, active is reapplied from the current enabled flag.
            avManager.setActive(avManager.isEnabled)
        }

        fun handleResultReconnectedToIncomingSession(result: SessionResult.ReconnectedToIncomingSession) {
            connectionState.set(true)
            connectedIncomingSessionId = result.sessionId
            connectingIncomingSessionId = null
            enableEarlySubscribers(result.sessionId, "Re-enabled audio for early subscriber on reconnect")
            if (connectedIncomingSessionId != sourceSessionId) {
                registerSession(connectedIncomingSessionId, room.isMaster)
            }
            subscribeToSignals(result.sessionId, room.isRelay)
            sendSessionTask(
                RoomStateEvent.Session.Reconnect(context, name, sessionController.sourceSession, true, true)
            )
        }

        fun handleResultStreamReceived(result: SessionResult.Stream.Received) {
            sendStreamTask(RoomStateEvent.StreamList.Add(result.stream))
        }

        fun handleResultStreamDropped(result: SessionResult.Stream.Dropped) {
            val droppedStreamId = result.stream.streamId
            // remove returns null for an unknown stream. Removal from the stream list and from
            // avManager still happens in that case.
            val subscriber = subscribers.remove(droppedStreamId)
            if (subscriber != null) {
                subscriber.enableAudio(false)
                subscriber.setActive(false)
                connectionMonitor?.stopSubscriberMonitor(subscriber.subscriber)
                sendMqttTask(RoomStateEvent.Mqtt.Unsubscribe(droppedStreamId))
                sendAudioLevelTask(RoomStateEvent.AudioLevel.Stop(droppedStreamId))
                postEvent(SessionEvent.StreamDropped(subscriber.connectionData))
            }
            sendStreamTask(RoomStateEvent.StreamList.Remove(droppedStreamId))
            avManager.removeStream(droppedStreamId)
        }

        fun handleResultSubscribedToStream(result: SessionResult.SubscribedToStream) {
            val subscriber = result.subscriber
            subscribers[subscriber.streamId] = subscriber
            // A new subscriber takes the current mute state, so it cannot come up unmuted while
            // muted.
            subscriber.setMuted(isMuted)
            if (subscriber.isSource) {
                postEvent(SessionEvent.StreamReceived(subscriber.connectionData))
                // Only source subscribers raise StreamReceived and get an MQTT subscription.
                sendMqttTask(RoomStateEvent.Mqtt.Subscribe(subscriber))
            }
            Timber.a(
                "[RMTC] handleResultSubscribedToStream streamId=${subscriber.streamId} sessionId=${subscriber.sessionId}" +
                    " connectedIncomingSessionId=$connectedIncomingSessionId" +
                    " connectingIncomingSessionId=$connectingIncomingSessionId" +
                    " isSourceSession=${subscriber.isSource}"
            )
            // Audio is enabled only for streams of the connected, connecting or source session.
            // Streams from any other session stay muted until enableEarlySubscribers runs for
            // their session.
            if (listOf(connectedIncomingSessionId, connectingIncomingSessionId, sourceSessionId)
                    .contains(subscriber.sessionId)
            ) {
                val enabled = if (subscriber.isSource) {
                    avManager.listeningFloor
                } else {
                    !avManager.listeningFloor
                }
                subscriber.enableAudio(enabled)
                if (enabled) {
                    val target = if (subscriber.isSource) AudioLevelTarget.Source else AudioLevelTarget.Secondary
                    sendAudioLevelTask(RoomStateEvent.AudioLevel.Start(target, subscriber))
                }
                Timber.a(
                    "[RMTC] audio ${if (enabled) "ENABLED" else "DISABLED"} for streamId=${subscriber.streamId}" +
                        " isSource=${subscriber.isSource} listeningFloor=${avManager.listeningFloor}"
                )
            } else {
                subscriber.enableAudio(false)
                Timber.a(
                    "[RMTC] audio DISABLED for streamId=${subscriber.streamId}" +
                        " (sessionId not in incoming/connecting/source)"
                )
            }
            avManager.addSubscriber(subscriber)
            postEvent(SessionEvent.AudioChanged)
            val monitor = connectionMonitor
            if (monitor != null) {
                // Collected in its own coroutine so that monitoring a subscriber does not hold up
                // the select loop.
                scope.launch {
                    monitor.startSubscriberMonitor(subscriber.subscriber).metricsFlow().filterNotNull()
                        .collect(MonitorMetricsCollector(monitor))
                }
            }
        }

        fun handleStreamsChanged() {
            postEvent(SessionEvent.StreamsUpdated)
        }

        fun handleStopTask() {
            // This flag is set only here. Once it is set, onConnectionLost stops posting Reconnect
            // and Reset, so a deliberate stop is not treated as a dropped link.
            connected = true
            if (webSocketsClient != null && webSocketsClient.isInitialized()) {
                // The goodbye payload must go out before disconnect, while the client can still
                // publish.
                webSocketsClient.publish(payloadFactory.getGoodbyePayload())
                webSocketsClient.disconnect()
            }
            cleanup(avManager)
        }

        fun handleResultStreamingChanged(result: SessionResult.StreamingChanged) {
            // Nothing is sent while streamingId is empty. When enabled the id is sent, and when
            // disabled an empty id is sent.
            if (streamingId.isNotNullOrEmpty()) {
                if (result.enabled) {
                    webSocketsClient.publish(payloadFactory.getStreamingPayload(streamingId))
                    return
                }
                webSocketsClient.publish(payloadFactory.getStreamingPayload(""))
            }
        }

        fun handleSessionRelease() {
            sendSessionTask(RoomStateEvent.Session.Release)
        }

        fun handleResultWaitingChanged(result: SessionResult.WaitingChanged) {
            sendSingleWaiting(result.waiting)
        }

        fun handleSessionUpdateTask(task: SessionUpdateRequest) {
            sendSessionTask(RoomStateEvent.Session.Update(task.value))
        }

        fun handleCloseSignalingTask() {
            if (webSocketsClient != null && webSocketsClient.isInitialized()) {
                webSocketsClient.close()
            }
        }

        while (true) {
            select<Any> {
                // Branch order matters here. Connect and VolumeChange must stay above the general
                // ConnectionEvent branch, which sends every other ConnectionEvent (Join, Leave,
                // Restored and streaming requests) to setStreamSession.
                tasks.onReceive { task ->
                    when (task) {
                        is ConnectionEvent.Connect -> handleConnectionTask(task)
                        is ConnectionEvent.VolumeChange -> handleVolumeChange(task)
                        is ConnectionEvent -> setStreamSession(task)
                        is TargetSessionRequest -> handleTargetSessionTask(task)
                        is IncomingSessionRequest -> handleIncomingSessionTask(task)
                        is AudioPublishRequest -> handleAudioPublishTask(task)
                        is VideoPublishRequest -> handleVideoPublishTask(task)
                        is SessionUpdateRequest -> handleSessionUpdateTask(task)
                        NetworkAvailable -> handleRestoredConnectionTask()
                        NetworkUnavailable -> handleNetworkUnavailable()
                        ReconnectRequest -> handleReconnectTask()
                        StopTask -> handleStopTask()
                        MuteRequest -> handleMuteTask()
                        UnmuteRequest -> handleUnmuteTask()
                        ResetRequest -> handleResetTask()
                        CloseSignalingRequest -> handleCloseSignalingTask()
                        ReconnectSignalingRequest -> reconnectSignals()
                        ResetPinRequest -> resetPin()
                        else -> Unit
                    }
                }
                results.onReceive { result ->
                    when (result) {
                        is SessionResult.ConnectedToIncomingSession -> handleResultConnectedToIncomingSession(result)
                        is SessionResult.DisconnectedFromIncomingSession ->
                            handleResultDisconnectedFromIncomingSession(result)
                        is SessionResult.ReconnectedToIncomingSession ->
                            handleResultReconnectedToIncomingSession(result)
                        is SessionResult.SubscribedToStream -> handleResultSubscribedToStream(result)
                        is SessionResult.Stream.Dropped -> handleResultStreamDropped(result)
                        is SessionResult.Stream.Received -> handleResultStreamReceived(result)
                        is SessionResult.StreamingChanged -> handleResultStreamingChanged(result)
                        is SessionResult.WaitingChanged -> handleResultWaitingChanged(result)
                        is SessionResult.PublishError -> handlePublishError()
                        is ConnectionLost -> handleConnectionLost()
                        SessionResult.Disconnected -> handleSessionDisconnected()
                        SessionResult.IncomingSessionLeft -> handleIncomingSessionLeft()
                        SessionResult.StreamsChanged -> handleStreamsChanged()
                        SessionResult.Released -> handleSessionRelease()
                        else -> Unit
                    }
                }
                // Audio-level and publisher results are passed straight through as session events.
                audioLevelResults.onReceive { result ->
                    postEvent(result)
                }
                publisherResults.onReceive { result ->
                    postEvent(result)
                }
                // emit launches its own coroutine, so a slow signal collector cannot block the
                // loop.
                signals.onReceive { signal ->
                    emit(signal)
                }
            }
        }
    }

    private fun sendSingleWaiting(waiting: Boolean) {
        // Sent only in websocket rooms.
        if (CoreUtils.isWebSocket(room.connectionType)) {
            webSocketsClient.publish(payloadFactory.getSingleWaitingPayload(waiting))
        }
    }

    fun requestConnection(enabled: Boolean) {
        sendTask(ConnectionEvent.Connect(enabled))
    }

    fun setIncomingSessionId(incomingSessionId: String?) {
        this.incomingSessionId = incomingSessionId
        // Publishing waits for the first signaling message and skips blank ids. Before that, the
        // id is only stored, and onMessage publishes it.
        if (ready && !incomingSessionId.isNullOrBlank()) {
            publishIncomingSessionId(incomingSessionId)
        }
    }

    fun setConnectionMonitor(monitor: OpenTokConnectionMonitor) {
        connectionMonitor = monitor
    }

    fun setIncomingSession(languageInfo: LanguageInfo?, incomingSessionId: String) {
        streamId = incomingSessionId
        if (languageInfo != null) {
            languageCode = languageInfo.code
        }
    }

    fun publishAudio(enabled: Boolean) {
        sendTask(AudioPublishRequest(enabled))
    }

    /**
     * The connection flag, the stored id and ready are reset before the teardown tasks are queued.
     * avManager is released last.
     */
    fun cleanup(avManager: RmtcAutoVolumeHandler) {
        connectionState.set(false)
        incomingSessionId = null
        ready = false
        sendMqttTask(RoomStateEvent.Mqtt.Clear)
        sendAudioLevelTask(RoomStateEvent.AudioLevel.StopAll)
        sendSessionTask(RoomStateEvent.Session.Stop)
        sendSubscribeTask(RoomStateEvent.Subscription.Reset)
        avManager.release()
    }

    fun connectSignals() {
        if (CoreUtils.isWebSocket(room.connectionType)) {
            webSocketsClient.connect(
                WebSocketClient.INTERPRETER_TOPIC,
                payloadFactory.getGoodbyePayload(),
                object : WebSocketCallbacks {
                    override fun onMessage(payload: String) {
                        handleIncomingPayload(payload)
                        // This runs on every incoming message, so the connect payload and the
                        // can-publish or raise-hand payload are published again each time.
                        ready = true
                        webSocketsClient.publish(
                            payloadFactory.getConnectPayload(languageCode, getSessionIdStatus(), streamId)
                        )
                        if (!room.isRaiseHandMode) {
                            webSocketsClient.publish(payloadFactory.getCanPublishTargetedIdPayload(true, streamId))
                        } else {
                            webSocketsClient.publish(payloadFactory.getRaiseHandPayload(false))
                        }
                        incomingSessionId?.let {
                            publishIncomingSessionId(it)
                        }
                        flushPendingMessages()
                    }

                    override fun onConnected() {
                        webSocketsClient.publish(payloadFactory.getHelloPayload())
                    }

                    override fun onConnectionClosed() {
                        onSignalingClosed()
                    }

                    override fun onUnmuteRequested() {
                        postEvent(SessionEvent.Unmute)
                    }

                    override fun onMuteRequested() {
                        postEvent(SessionEvent.Mute)
                    }

                    override fun onConnectionLost() {
                        // Reconnect and Reset are suppressed after stop() has set connected.
                        if (!connected) {
                            postEvent(SessionEvent.Reconnect)
                            postEvent(SessionEvent.Reset)
                        }
                    }
                }
            )
            return
        }
        // For non-websocket rooms only the hello is sent. Incoming messages and lost connections
        // are ignored.
        webSocketsClient.connect(
            WebSocketClient.INTERPRETER_TOPIC,
            payloadFactory.getGoodbyePayload(),
            object : WebSocketCallbacks {
                override fun onMessage(payload: String) {}

                override fun onConnected() {
                    webSocketsClient.publish(payloadFactory.getHelloPayload())
                }

                override fun onConnectionLost() {}
            }
        )
    }

    fun resumeAutoVolume() {
        avManager.resume()
    }

    fun pauseAutoVolume() {
        avManager.pause()
    }

    fun stop() {
        sendTask(StopTask)
    }

    override fun onStreamId(streamId: String) {
        if (streamId.isEmpty()) {
            execute(RoomStateEvent.StreamItem.Empty)
        } else {
            execute(RoomStateEvent.StreamItem.Id(streamId))
        }
    }

    fun connectToTargetSession(targetSessionId: String, targetSessionToken: String) {
        sendTask(TargetSessionRequest(targetSessionId, targetSessionToken))
    }

    fun connectToIncomingSession(incomingSessionId: String, incomingSessionToken: String) {
        sendTask(IncomingSessionRequest(incomingSessionId, incomingSessionToken))
    }

    fun getUserStates(rawData: String): JsonArray? {
        // A top-level array is returned as it is. An object yields its "userStates" array, or null
        // when that key is absent. Any other element type throws at the cast.
        if (createJson().parseToJsonElement(rawData) is JsonArray) {
            return createJson().parseToJsonElement(rawData).jsonArray
        }
        val element = createJson().parseToJsonElement(rawData) as JsonObject
        return element["userStates"]?.jsonArray
    }

    fun createJson(): Json = Json {
        e(true)
        d(true)
        f(true)
    }

    private fun reconnectSignals() {
        connectSignals()
    }

    private fun setStreamSession(event: ConnectionEvent) {
        if (CoreUtils.isWebSocket(room.connectionType)) {
            // Any ConnectionEvent other than a streaming request clears streamingId to an empty
            // string.
            val id = if (event is StreamingRequest) {
                event.streamingId
            } else {
                ""
            }
            streamingId = id
            if (ready) {
                webSocketsClient.publish(payloadFactory.getStreamingPayload(streamingId))
                return
            }
            // Before the first message the payload is queued, and flushPendingMessages sends it
            // from onMessage.
            pendingMessages.add(payloadFactory.getStreamingPayload(id))
        }
    }

    fun sendConnectPayloads() {
        webSocketsClient.publish(
            payloadFactory.getConnectPayload(
                languageCode,
                getSessionIdStatus(),
                streamId
            )
        )
        webSocketsClient.publish(payloadFactory.getMicHandlingPayload(false, room.isMaster))
    }

    fun isAutoVolumeEnabled(): Boolean = avManager.isEnabled

    fun setAutoVolumeEnabled(enabled: Boolean) {
        avManager.setEnabled(enabled)
    }

    fun changeLanguage(languageInfo: LanguageInfo?, streamId: String) {
        if (languageInfo != null) {
            languageCode = languageInfo.code
            setLanguage(languageInfo.name)
        }
        this.streamId = streamId
        webSocketsClient.publish(
            payloadFactory.getLanguageChangePayload(currentLanguageCode, languageCode, this.streamId)
        )
        setIncomingStreamId(this.streamId)
    }

    fun clearIncomingSession(languageInfo: LanguageInfo?, streamId: String) {
        if (languageInfo != null) {
            languageCode = languageInfo.code
        }
        this.streamId = streamId
        webSocketsClient.publish(payloadFactory.onIncomingSessionClear(languageCode, this.streamId))
    }

    private fun handleIncomingPayload(payload: String) {
        val rawData = SignalingIncomingPayload(payload).rawData
        // Empty is posted only when the data is exactly "[]".
        if (rawData.data != "[]") {
            val userStates = getUserStates(rawData.data)
            if (userStates != null) {
                for (userState in userStates) {
                    val syncSpeakerData = SignalingIncomingPayload(userState.toString()).syncSpeakerData
                    if (syncSpeakerData.streamsData.name.isNotNullOrEmpty()) {
                        postEvent(
                            SessionEvent.SpeakerData(
                                syncSpeakerData.streamsData.name,
                                syncSpeakerData.streamsData.userId,
                                syncSpeakerData.streamsData.userRole,
                                syncSpeakerData.streamsData.isHost
                            )
                        )
                    }
                    // Audio is posted only when both flags are true. Null counts as false.
                    if (syncSpeakerData.streamsData.audio == true && syncSpeakerData.streamsData.value == true) {
                        postEvent(SessionEvent.Audio)
                    }
                }
            }
            return
        }
        postEvent(SessionEvent.Empty)
    }

    fun reconnectMqtt() {
        Timber.a("Reconnecting MQTT for RMTC after network type change")
        // Failures are logged and swallowed, and Restored is not sent when one occurs.
        try {
            connectSignals()
            resendPendingMessages()
            // In the event loop this lands in setStreamSession, which sets streamingId to an empty
            // string.
            sendTask(ConnectionEvent.Restored)
        } catch (e: Exception) {
            Timber.d(e, "Error during MQTT reconnection")
        }
    }

    fun resendPendingMessages() {
        if (!pendingMessages.isEmpty()) {
            Timber.a("Resending ${pendingMessages.size} pending messages")
            // The list is copied first, so failed messages can be re-added to the cleared list
            // without changing the list being iterated.
            val messages = ArrayList(pendingMessages)
            pendingMessages.clear()
            for (message in messages) {
                try {
                    webSocketsClient.publish(message)
                } catch (e: Exception) {
                    Timber.d(e, "Failed to resend message")
                    pendingMessages.add(message)
                }
            }
        }
    }

    fun leave() {
        sendTask(ConnectionEvent.Leave)
    }

    private fun resetPin() {
        webSocketsClient.publish(payloadFactory.getResetPinPayload())
    }

    fun sendMasterLogout() {
        // Sent only when the client is initialized and this room is master.
        if (webSocketsClient.isInitialized() && room.isMaster) {
            webSocketsClient.publish(payloadFactory.getMasterLogoutPayload())
        }
    }

    private fun sendPayload(payload: String) {
        if (CoreUtils.isWebSocket(room.connectionType)) {
            webSocketsClient.publish(payload)
        }
    }

    private fun flushPendingMessages() {
        for (message in pendingMessages) {
            webSocketsClient.publish(message)
        }
    }

    fun join() {
        sendTask(ConnectionEvent.Join)
    }
}
