package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Context
import com.com.lorvotix.seltarix.networking.WebSocketClient
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.connection.listener.NetworkType
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.CoreUtils
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.identity
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.service.ConnectionEvent
import com.lorvotix.seltarix.main.service.AudioLevelSummary
import com.lorvotix.seltarix.main.service.AudioLevelSummaryLevel
import com.lorvotix.seltarix.main.service.AudioLevelTarget
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.AudioOutputChange
import com.lorvotix.seltarix.main.service.ChatMessage
import com.lorvotix.seltarix.main.service.ConnectedEvent
import com.lorvotix.seltarix.main.service.ConnectionLostResult
import com.lorvotix.seltarix.main.service.ConnectionRestoredResult
import com.lorvotix.seltarix.main.service.DisconnectedEvent
import com.lorvotix.seltarix.main.service.RemovalCommand
import com.lorvotix.seltarix.main.service.SessionSwitch
import com.lorvotix.seltarix.main.service.SpeakingRequest
import com.lorvotix.seltarix.main.service.TaskResult
import com.lorvotix.seltarix.main.service.UserRequest
import com.lorvotix.seltarix.main.session.handlers.launchAudioLevelHandler
import com.lorvotix.seltarix.main.session.handlers.launchOutgoingChatSignalHandler
import com.lorvotix.seltarix.main.session.handlers.launchStreamSubscribingHandler
import com.lorvotix.seltarix.main.session.handlers.launchVideoHandler
import com.lorvotix.seltarix.main.ui.settings.SettingsProvider
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlin.properties.Delegates
import timber.log.Timber

private const val BACKGROUND_MUSIC_DELAY_MS = 1500L
private const val MQTT_RECONNECT_DELAY_MS = 1_000L

@Instrumented
class AudienceVideoConnectionManager(
    context: Context,
    settings: SettingsProvider,
    room: ModelRoom,
    webSocketsClient: WebSocketClient,
    sessionDataStorage: SessionDataStorage,
) : AudienceConnectionManagerBase(context, settings, room, webSocketsClient, sessionDataStorage) {

    private val audienceHandler =
        AudienceSessionHandler(
            sessionController().sourceSessionId(),
            room.getEvent().volumeSettings(),
            this
        )
    /**
     * Chat tasks are buffered between the loop and the outgoing chat handler.
     */
    private val commandChannel = Channel<AudioLevelTask.Chat>(Channel.BUFFERED)

    /**
     * This is the language code used in payloads until changeLanguage sets one.
     */
    private var targetLanguage: String = "SRC"

    private var payloadFactory: PayloadFactory = PayloadFactory(
        sessionController().sourceSessionId(),
        sessionDataStorage,
    )

    private var monitor: OpenTokConnectionMonitor? = null
    private var musicStateCallback: ((Boolean) -> Unit)? = null

    // State shared by the event loop handlers
    private var connectedIncomingSessionId: String? by Delegates.observable(null) { _, _, new ->
        audienceHandler.setConnectedSessionId(new)
    }
    private var pendingSessionId: String? = null
    private var pendingBgMusicJob: Job? = null

    init {
        initialize()
        setupHandlers()
        startEventLoop()

        registerNetworkListeners(
            onConnectivityChanged = { status ->
                onConnectivityChanged(status)
            },
            onNetworkSwitched = { previousType, newType ->
                onNetworkSwitched(webSocketsClient, sessionDataStorage, previousType, newType)
            }
        )
    }

    /**
     * Emitting runs in its own coroutine, so a slow collector does not stall the event loop.
     */
    private fun emitSignal(signal: IncomingSignal) = launch { incomingSignalFlow().emit(signal) }

    /**
     * The loop runs on Dispatchers.Default, so handlers must not block on main-thread-only work.
     */
    private fun startEventLoop() = launch(Dispatchers.Default) {
        val sourceSessionId = sessionController().sourceSessionId()
        // The map is keyed by stream id and lives only inside the loop. Insertion order is kept,
        // so per-subscriber passes visit streams in the order they were subscribed.
        val openSubscribers = LinkedHashMap<String, SeltarixStreamSubscriber>()

        if (modelRoom().getEvent().hasAutoVolume()) {
            audienceHandler.setAutoVolumeEnabled(settingsValue()?.isAutoVolumeEnabled() == true)
            // When auto volume activates or deactivates, source audio levels are attached to or
            // detached from every open subscriber.
            audienceHandler.setOnActivated { attachSourceAudioLevels(openSubscribers) }
            audienceHandler.setOnDeactivated { detachAudioLevels(openSubscribers) }
        } else {
            audienceHandler.setAutoVolumeEnabled(false)
        }

        // The loop is the only coroutine that touches openSubscribers, connectedIncomingSessionId
        // and pendingSessionId. Each select takes one ready message from one channel and runs its
        // handler to completion before the next, so handlers never interleave. Work that must
        // wait, such as delays, is launched as a child rather than run inline.
        while (true) {
            select<Unit> {
                userRequestChannel().onReceive { task ->
                    handleUserRequest(task, sourceSessionId, openSubscribers, this@launch)
                }

                taskResultChannel().onReceive { result ->
                    handleTaskResult(result, sourceSessionId, openSubscribers, this@launch)
                }

                audioLevelChannel().onReceive { summary ->
                    handleAudioLevel(summary)
                }

                signalsChannel().onReceive { sig -> handleIncomingSignal(sig) }
            }
        }
    }

    private fun attachSourceAudioLevels(openSubscribers: MutableMap<String, SeltarixStreamSubscriber>) {
        forEachSubscriber(openSubscribers) { subscriber ->
            sendAudioLevelTask(AudioLevelTask.Audio.Attach(AudioLevelTarget.Source, subscriber))
        }
    }

    private fun detachAudioLevels(openSubscribers: MutableMap<String, SeltarixStreamSubscriber>) {
        forEachSubscriber(openSubscribers) { subscriber ->
            sendAudioLevelTask(AudioLevelTask.Audio.Detach(subscriber.streamId()))
        }
    }

    private fun handleUserRequest(
        task: UserRequest,
        sourceSessionId: String,
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        scope: CoroutineScope,
    ) {
        Timber.a("userRequestChannel.onReceive: $task")

        when (task) {
            is SpeakingRequest -> handleSpeakingStateChange(task)
            is SessionSwitch -> handleSessionSwitch(sourceSessionId, openSubscribers, task)
            is AudioOutputChange -> handleAudioStateUpdate(openSubscribers, task)
            is UserRequest.SubscriberAudioSetting -> handleSubscriberAudioSetting(openSubscribers, task)
            is UserRequest.AudioLevelCommand -> handleAudioLevelCommand(openSubscribers, task, scope)
            is UserRequest.VolumeSettings -> applyVolumeSettings(task)
            is UserRequest.SubscriberVolume -> handleSubscriberVolume(openSubscribers, task)
            is UserRequest.CloseAll -> closeAllSubscriptions(openSubscribers)
            is RemovalCommand -> handleRemovalCommand(openSubscribers)
            is DisconnectedEvent -> clearRestoringFlag()
            is ConnectedEvent -> handleRestoredConnectionCommand(scope)
            UserRequest.Disconnect -> handleAllStreamsClosed(openSubscribers)
            UserRequest.StartSpeaking -> startSpeaking()
            UserRequest.StopSpeaking -> stopSpeaking()
            is ChatMessage -> sendChatMessage(task.data())
            else -> Timber.n("unhandled task: $task")
        }.identity()
    }

    private fun handleTaskResult(
        result: TaskResult,
        sourceSessionId: String,
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        scope: CoroutineScope,
    ) {
        Timber.a("taskResultChannel.onReceive: $result")

        when (result) {
            is TaskResult.ConnectResult -> handleConnectResult(sourceSessionId, openSubscribers, result, scope)
            is TaskResult.SessionRestoredResult -> handleSessionRestored(openSubscribers, result, scope)
            is TaskResult.LanguageChangeResult -> handleLanguageUpdate(sourceSessionId, openSubscribers, result, scope)
            is ConnectionLostResult -> clearRestoringFlag()
            is TaskResult.Stream.StreamStartedResult -> sendStreamStarted(result)
            is TaskResult.SubscribedResult -> handleSubscribed(openSubscribers, result, scope)
            is ConnectionRestoredResult -> handleEndEvent()
            is TaskResult.Stream.StreamDroppedResult -> handleStreamDropped(openSubscribers, result, scope)
            is TaskResult.MediaUpdateResult -> handleMediaUpdate(openSubscribers, result)
            else -> Timber.n("unhandled result: $result")
        }.identity()
    }

    private fun handleAudioLevel(summary: AudioLevelSummary) {
        // Only level summaries update the exposed audio level; every summary still reaches the
        // handler.
        if (summary is AudioLevelSummaryLevel) {
            audioLevel().value = summary.getLevel()
        }
        audienceHandler.onAudioLevel(summary)
    }

    private fun handleIncomingSignal(sig: IncomingSignal) = when (sig) {
        is IncomingSignal.IncomingChatData -> handleIncomingChatData(sig)
        is IncomingSignal.UpdateChatSignalMessages -> emitSignal(sig)
        else -> Timber.a("Unhandled event $sig")
    }

    private fun handleStreamDropped(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        result: TaskResult.Stream.StreamDroppedResult,
        scope: CoroutineScope,
    ) {
        Timber.a("handleResultStreamDropped")

        // remove returns null for a stream that was never subscribed, in which case only the
        // stream-removed task and the handler removal are sent.
        result.stream().streamId().also { streamId ->
            openSubscribers.remove(streamId)?.let { subscriber ->
                subscriber.setActive(false)
                sendAudioLevelTask(AudioLevelTask.Audio.Detach(streamId))
                monitor?.stopSubscriberMonitor(subscriber.subscriber)
                sendConnectionEvent(ConnectionEvent.StreamDropped(subscriber.streamName()))
            }
            sendStreamTask(AudioLevelTask.Stream.StreamRemoved(streamId))
            audienceHandler.removeSubscriber(streamId)
        }
        enableOrDisableBgMusic(openSubscribers, scope, playIt = false)
    }

    private fun handleSubscribed(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        result: TaskResult.SubscribedResult,
        scope: CoroutineScope,
    ) {
        // Any new subscription turns speaking off.
        setSpeaking(false)
        val subscriber = result.subscriber()
        openSubscribers[subscriber.streamId()] = subscriber

        // New subscribers take the current local audio state, so they match what
        // handleSubscriberVolume applied to existing ones.
        subscriber.setLocalAudioEnabled(isLocalAudioEnabled())
        if (subscriber.isSource()) {
            sendConnectionEvent(ConnectionEvent.SubscriberAdded(subscriber.streamName()))
            sendVideoTask(AudioLevelTask.Video.SubscriberAdded(subscriber))
            // Source audio levels are attached only while auto volume is on; otherwise the
            // subscriber is kept inactive.
            if (audienceHandler.isAutoVolumeEnabled()) {
                subscriber.setActive(true)
                sendAudioLevelTask(AudioLevelTask.Audio.Attach(AudioLevelTarget.Source, subscriber))
            } else {
                subscriber.setActive(false)
            }
            audienceHandler.addSubscriber(subscriber)
            monitor?.let { opentokMonitor ->
                scope.launch {
                    opentokMonitor
                        .startSubscriberMonitor(subscriber.subscriber)
                        .metricsFlow()
                        .filterNotNull()
                        .collect { metrics ->
                            opentokMonitor.putStreamMetrics(metrics.streamId, metrics)
                        }
                }
            }
        } else {
            // A non-source subscriber only plays and feeds audio levels if it belongs to the
            // connected session or the one being switched to. Streams from any other session stay
            // inactive but are still tracked.
            if (subscriber.sessionId() in listOf(connectedIncomingSessionId, pendingSessionId)) {
                subscriber.setActive(true)
                val target = if (subscriber.isSource()) AudioLevelTarget.Source else AudioLevelTarget.Secondary
                sendAudioLevelTask(AudioLevelTask.Audio.Attach(target, subscriber))
            } else {
                subscriber.setActive(false)
            }
            audienceHandler.addSubscriber(subscriber)
            monitor?.let { opentokMonitor ->
                scope.launch {
                    opentokMonitor
                        .startSubscriberMonitor(subscriber.subscriber)
                        .metricsFlow()
                        .filterNotNull()
                        .collect { metrics ->
                            opentokMonitor.putStreamMetrics(metrics.streamId, metrics)
                        }
                }
            }
        }
    }

    private fun handleSessionRestored(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        result: TaskResult.SessionRestoredResult,
        scope: CoroutineScope,
    ) {
        restoringFlag().set(true)
        connectedIncomingSessionId = result.sessionId()
        sendConnectionEvent(ConnectionEvent.Restored)
        // The current auto volume state is re-applied to the handler after a restore.
        audienceHandler.setAutoVolumeEnabled(audienceHandler.isAutoVolumeEnabled())
        enableOrDisableBgMusic(openSubscribers, scope, playIt = false)
        connectToSession(result.sessionId())
        onConnectionReady(result.sessionId())
    }

    private fun handleRestoredConnectionCommand(scope: CoroutineScope) {
        // Nothing is scheduled unless a session was connected. After 3000 ms Reconnecting is
        // reported, and 500 ms later (3.5 s in total) the restoring flag is set. RemovalCommand is
        // then queued through the user request channel, so the removal itself runs back on the
        // loop.
        connectedIncomingSessionId?.let {
            scope.launch {
                delay(3000L)
                sendConnectionEvent(ConnectionEvent.Reconnecting)

                delay(500L)
                restoringFlag().set(true)
                sendUserRequest(RemovalCommand)
            }
        }
    }

    private fun handleEndEvent() {
        sendConnectionEvent(ConnectionEvent.EndOfStream)
    }

    private fun closeAllSubscriptions(openSubscribers: MutableMap<String, SeltarixStreamSubscriber>) {
        // The restoring flag is cleared first, so a delayed background music job that fires later
        // does nothing.
        restoringFlag().set(false)

        openSubscribers.values.forEach { subscriber ->
            subscriber.setActive(false)
        }

        sendSessionTask(AudioLevelTask.Session.Ended)
        sendAudioLevelTask(AudioLevelTask.Audio.ClearAll)
        audienceHandler.release()

        // The goodbye payload is published only on a live connection, and before disconnecting, so
        // it can still be delivered.
        val connection = connection()
        if (connection != null && connection.isConnected()) {
            connection.publish(
                PayloadFactory(sessionController().sourceSessionId(), sessionDataStorage()).getGoodbyePayload(),
            )
            connection.disconnect()
        }
    }

    private fun handleSubscriberAudioSetting(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        task: UserRequest.SubscriberAudioSetting,
    ) {
        openSubscribers[task.streamId()]?.setAudioEnabled(task.isEnabled())
    }

    private fun handleAudioLevelCommand(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        levelCommand: UserRequest.AudioLevelCommand,
        scope: CoroutineScope,
    ) {
        audienceHandler.setAutoVolumeEnabled(levelCommand.isEnabled())
        enableOrDisableBgMusic(openSubscribers, scope, playIt = false)
    }

    private fun applyVolumeSettings(task: UserRequest.VolumeSettings) {
        audienceHandler.setVolume(task.streamId(), task.volume())
    }

    private fun handleSubscriberVolume(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        task: UserRequest.SubscriberVolume,
    ) {
        forEachSubscriber(openSubscribers) { subscriber ->
            subscriber.setLocalAudioEnabled(task.isEnabled())
        }
    }

    private fun handleAllStreamsClosed(openSubscribers: MutableMap<String, SeltarixStreamSubscriber>) {
        // Subscribers are muted but stay in the map, so their audio can be re-enabled later.
        openSubscribers.values.forEach { subscriber -> subscriber.setAudioEnabled(false) }
        sendConnectionEvent(ConnectionEvent.AllClosed())
    }

    private fun handleRemovalCommand(openSubscribers: MutableMap<String, SeltarixStreamSubscriber>) {
        // This relies on a connected session. The reconnect path only queues RemovalCommand when
        // one was set, and a null here throws inside the loop.
        val sessionId = connectedIncomingSessionId
            ?: error("connectedIncomingSessionId is NULL. This should not happens")

        openSubscribers.values.forEach { subscriber ->
            subscriber.setActive(false)
            sendAudioLevelTask(AudioLevelTask.Audio.Detach(subscriber.streamId()))
        }
        // Each subscriber is detached before the map is cleared. A switch from the current session
        // to the connected one is then requested.
        openSubscribers.clear()
        audienceHandler.clear()
        audienceHandler.restoreVolume()

        sendConnectionEvent(ConnectionEvent.Removed)
        sendSessionTask(
            AudioLevelTask.Session.Switch(
                sessionController().currentSession(),
                sessionController().session(sessionId),
            )
        )
    }

    private fun handleSpeakingStateChange(task: SpeakingRequest) {
        sendConnectionEvent(ConnectionEvent.SpeakingChanged)
        sendSessionTask(
            AudioLevelTask.Session.Speaking(
                sessionController().currentSession(),
                sessionController().session(task.sessionId())
            )
        )
    }

    private fun handleSessionSwitch(
        sourceSessionId: String,
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        task: SessionSwitch,
    ) {
        // Switching to the session that is already connected is a no-op. Without this, the same
        // session would be left and rejoined.
        if (task.sessionId() == connectedIncomingSessionId) {
            return
        }

        // The previous session's subscribers are deactivated and the session is left before audio
        // levels are cleared. This ensures nothing from it keeps playing or reporting.
        connectedIncomingSessionId?.let { previousSessionId ->
            setSessionSubscribersActive(openSubscribers, previousSessionId, false)
            leaveSession(previousSessionId)
        }

        sendAudioLevelTask(AudioLevelTask.Audio.ClearAll)
        // Source subscribers stay open across switches, so they are re-activated and re-attached
        // at once. Another session's subscribers attach only when they arrive via
        // handleSubscribed, so the UI is told to refresh instead.
        if (task.sessionId() != sourceSessionId) {
            sendConnectionEvent(ConnectionEvent.Refresh)
        } else {
            forEachSubscriber(openSubscribers) { subscriber ->
                subscriber.setActive(true)
                sendAudioLevelTask(AudioLevelTask.Audio.Attach(AudioLevelTarget.Source, subscriber))
            }
        }
        sendSessionTask(AudioLevelTask.Session.Join(sessionController().session(task.sessionId())))
        // This is recorded after Join so that subscribers arriving for the new session are
        // activated in handleSubscribed. That lasts until LanguageChangeResult clears it and the
        // session becomes connectedIncomingSessionId.
        pendingSessionId = task.sessionId()
    }

    private fun setSessionSubscribersActive(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        sessionId: String,
        active: Boolean,
    ) {
        openSubscribers.values
            .filter { subscriber -> subscriber.sessionId() == sessionId }
            .forEach { subscriber -> subscriber.setActive(active) }
    }

    private fun handleAudioStateUpdate(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        task: AudioOutputChange,
    ) {
        // Speaking, which drives background music, stays false when output is being disabled. With
        // auto volume it turns on only when no subscriber is open at all; without it, only when
        // the connected session has no subscriber.
        var enabled = false
        if (task.isEnabled()) {
            if (audienceHandler.isAutoVolumeEnabled()) {
                enabled = openSubscribers.isEmpty()
            } else if (!containsSessionSubscriber(openSubscribers, connectedIncomingSessionId)) {
                enabled = true
            }
        }
        setSpeaking(enabled)
        musicStateCallback?.invoke(isSpeakingNow())
    }

    private fun handleConnectResult(
        sourceSessionId: String,
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        result: TaskResult.ConnectResult,
        scope: CoroutineScope,
    ) {
        // The restoring flag stays set while connected. It is cleared on disconnect, connection
        // loss and close-all, which is what the delayed background music check reads.
        restoringFlag().set(true)
        connectedIncomingSessionId = result.sessionId()
        sendConnectionEvent(ConnectionEvent.Connected)

        enableOrDisableBgMusic(openSubscribers, scope, playIt = false)
        // The source session is always joined. The target is joined separately only when it
        // differs, so choosing the source language does not connect twice.
        connectToSession(sourceSessionId)
        if (result.sessionId() != sourceSessionId) {
            connectToSession(result.sessionId())
        }
        onSessionSwitched(result.sessionId(), sessionDataStorage().clientId())

        // The connect payload carries the current target language and is published only when
        // signaling mode is enabled.
        if (CoreUtils.isEnabled(sessionDataStorage().signalingMode())) {
            connection().publish(
                payloadFactory.getConnectPayload(
                    targetLanguage,
                    sessionToken(),
                    result.sessionId()
                )
            )
        }
        onConnectionReady(result.sessionId())
    }

    private fun handleLanguageUpdate(
        sourceSessionId: String,
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        result: TaskResult.LanguageChangeResult,
        scope: CoroutineScope,
    ) {
        // Unlike connect, a language change leaves the restoring flag as it is and joins only a
        // non-source session, because the source session stays connected.
        connectedIncomingSessionId = result.sessionId()
        sendConnectionEvent(ConnectionEvent.LanguageChanged())
        enableOrDisableBgMusic(openSubscribers, scope, playIt = false)

        if (result.sessionId() != sourceSessionId) {
            connectToSession(result.sessionId())
        }

        // The switch is complete, so streams from the old pending session no longer count as
        // active in handleSubscribed.
        pendingSessionId = null
        onSessionSwitched(result.sessionId(), sessionDataStorage().clientId())

        if (CoreUtils.isEnabled(sessionDataStorage().signalingMode())) {
            connection().publish(
                payloadFactory.getLanguageChangePayload(
                    currentLanguage(),
                    targetLanguage,
                    result.sessionId()
                )
            )
        }
        onConnectionReady(result.sessionId())
    }

    private fun sendStreamStarted(result: TaskResult.Stream.StreamStartedResult) {
        sendStreamTask(AudioLevelTask.Stream.StreamStarted(result.stream()))
    }

    private fun handleMediaUpdate(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        result: TaskResult.MediaUpdateResult,
    ) {
        updateSubscribers(openSubscribers, result.sessionId())
    }

    private fun enableOrDisableBgMusic(
        openSubscribers: MutableMap<String, SeltarixStreamSubscriber>,
        scope: CoroutineScope,
        playIt: Boolean = false,
    ) {
        // Without settings, background music state is left unchanged.
        val settings = settingsValue() ?: return

        if (settings.isBackgroundMusicEnabled()) {
            if (audienceHandler.isAutoVolumeEnabled()) {
                // Any delayed request is cancelled so only the latest one takes effect. A delayed
                // request waits 1500 ms, then rechecks the setting and the restoring flag before
                // acting.
                pendingBgMusicJob?.cancel()

                if (playIt) {
                    pendingBgMusicJob = scope.launch {
                        delay(BACKGROUND_MUSIC_DELAY_MS)
                        if (settings.isBackgroundMusicEnabled() && restoringFlag().get()) {
                            setSpeaking(openSubscribers.isEmpty())
                            musicStateCallback?.invoke(isSpeakingNow())
                        }
                    }
                } else {
                    setSpeaking(openSubscribers.isEmpty())
                    musicStateCallback?.invoke(isSpeakingNow())
                }
            } else {
                setSpeaking(containsSessionSubscriber(openSubscribers, connectedIncomingSessionId).not())
                musicStateCallback?.invoke(isSpeakingNow())
            }
        }
    }

    private fun clearRestoringFlag() = restoringFlag().set(false)

    private fun onConnectivityChanged(status: ConnectivityStatus) {
        when (status) {
            // Statuses other than available and unavailable are ignored.
            ConnectivityStatus.AVAILABLE -> sendUserRequest(ConnectedEvent)
            ConnectivityStatus.UNAVAILABLE -> sendUserRequest(DisconnectedEvent)
            else -> Unit
        }.identity()
    }

    private fun onNetworkSwitched(
        webSocketsClient: WebSocketClient,
        sessionDataStorage: SessionDataStorage,
        previousType: NetworkType,
        newType: NetworkType,
    ) {
        Timber.a("Network switched from $previousType to $newType - reconnecting MQTT")
        sendConnectionEvent(ConnectionEvent.Reconnecting)
        // The socket is reconfigured with its current address and fresh user data, then
        // reconnected after MQTT_RECONNECT_DELAY_MS (1000 ms) in a separate coroutine.
        webSocketsClient.configure(
            address = webSocketsClient.currentAddress(),
            userData = sessionDataStorage.userData(),
        )
        launch {
            delay(MQTT_RECONNECT_DELAY_MS)
            webSocketsClient.connect()
        }
    }

    fun changeLanguage(toSessionId: String, langInfo: LanguageInfo) {
        // The target language and language id are set before the switch is queued. This means the
        // payload published on LanguageChangeResult carries the new code.
        targetLanguage = langInfo.code()
        setLanguageId(langInfo.languageId())
        audienceHandler.setLanguage(langInfo.languageId())
        sendUserRequest(SessionSwitch(toSessionId))
    }

    fun sendOutgoingChat(outgoingMessages: ChatOutgoingData) {
        sendUserRequest(ChatMessage(outgoingMessages))
    }

    fun setBackgroundMusicEnabled(enable: Boolean) {
        audienceHandler.setBackgroundMusicEnabled(enable)
    }

    fun setMonitor(monitor: OpenTokConnectionMonitor) {
        this.monitor = monitor
    }

    fun setMusicStateCallback(callback: ((Boolean) -> Unit)?) {
        musicStateCallback = callback
    }

    fun setAudioEnabled(enable: Boolean) {
        audienceHandler.setAudioEnabled(enable)
    }

    fun setStreamAudio(streamId: String, audioEnabled: Boolean) {
        sendUserRequest(UserRequest.SubscriberAudioSetting(streamId, audioEnabled))
    }

    fun requestDisconnect() {
        sendUserRequest(UserRequest.Disconnect)
    }

    private fun startSpeaking() {
        audienceHandler.startSpeaking()
    }

    private fun stopSpeaking() {
        audienceHandler.stopSpeaking()
    }

    fun getAudienceHandler(): AudienceSessionHandler = audienceHandler

    fun getMusicStateCallback(): ((Boolean) -> Unit)? = musicStateCallback

    private fun setupHandlers() {
        launchAudienceSessionHandler(this, sessionChannel(), taskResultChannel())
        launchStreamSubscribingHandler(this, streamChannel(), taskResultChannel())
        launchVideoHandler(this, videoChannel(), taskResultChannel())

        launchAudioLevelHandler(this, audioChannel(), audioLevelChannel())

        val messenger = OpentokSignalsMessenger(this, sessionController().currentSession(), connection().session())
        messenger.registerSignalsChannel(signalsChannel())

        launchOutgoingChatSignalHandler(this, messenger, commandChannel, taskResultChannel())

        // The messenger connects only if it is not already ready.
        if (!messengerState().isReady()) {
            messengerState().connect()
        }
    }

    private fun sendChatMessage(message: ChatOutgoingData) {
        // The send is launched rather than awaited, so the loop never suspends on a full chat
        // buffer.
        launch { commandChannel.send(AudioLevelTask.Chat.ChatTask(message)) }
    }

    private fun handleIncomingChatData(sig: IncomingSignal.IncomingChatData) {
        emitSignal(sig)
    }
}
