package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Context
import app.core.AudioSession
import app.core.LanguageChange
import app.core.LoggerHolder
import app.core.LocalStorage
import app.core.SessionConnectEvent
import app.core.StreamEnabledChange
import app.core.StreamRemovedEvent
import app.core.TranslatorRoomInfo
import app.core.VideoActiveChange
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.connection.listener.ConnectivityStatus
import com.lorvotix.connection.listener.NetworkType
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.session.handlers.handleOutgoingChatSignalsTasks
import com.lorvotix.seltarix.rtc.integration.SeltarixSessionImpl
import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber
import com.lorvotix.seltarix.rtc.integration.SessionListeners
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

private const val BACKGROUND_MUSIC_DELAY_MS = 1500L

/**
 * Audience video session on the listening base (AudioSession over SessionConnectionManager). The
 * state changes the service sends (executeStateChange) are handled one at a time by the loop
 * started in init; the OpenTok sessions go through the rtc layer (SeltarixSessionImpl, RtcStream):
 * the floor (source) session stays connected, the chosen language's session is joined beside it
 * and left on a switch. Subscribers of the connected sessions play; the listened language's audio
 * level feeds statusFlow, the floor's only while auto volume is on.
 */
@Instrumented
class AudienceVideoConnectionManager(
    context: Context,
    settings: TranslatorRoomInfo,
    room: ModelRoom,
    webSocketsClient: MqttConnectionManager,
    sessionDataStorage: SessionDataStorage,
) : AudioSession(context, settings, room, webSocketsClient, sessionDataStorage) {

    /** The connection-quality monitor; while it is set, every subscriber is measured. */
    var connectionMonitor: OpenTokConnectionMonitor? = null

    /** Told whether background music plays (the service's ConnectLoudspeakerCallback). */
    var bgMusicListener: ((Boolean) -> Unit)? = null

    /** Told the session id once the floor and the chosen language's sessions are connected (the view model's connected events). */
    var onConnected: ((String) -> Unit)? = null

    /** The language listened to, as the service last set it. */
    var sourceLanguage: String = "SRC"

    /**
     * The settings' music switch (SettingsProvider.isBackgroundMusicEnabled), off when the event's
     * toggle (disallowMobileBackgroundMusic) blocks background music; setBackgroundMusicEnabled
     * changes it later.
     */
    private var backgroundMusicEnabled = settings.isBackgroundMusicEnabled() && !room.event.isBackgroundMusicBlocked
    private var audioEnabled = true
    private var autoVolumeEnabled = false

    // The map is keyed by stream id; insertion order is kept, so per-subscriber passes visit
    // streams in the order they were subscribed.
    private val openSubscribers = LinkedHashMap<String, SeltarixStreamSubscriber>()
    /** The session each open stream came from. */
    private val streamSessions = HashMap<String, String>()
    private var sourceSession: SeltarixSessionImpl? = null
    private var connectedSession: SeltarixSessionImpl? = null
    private var pendingBgMusicJob: Job? = null
    /** The open streams' audio-level listeners. */
    private val levelJobs = HashMap<String, Job>()
    /** What the floor session's signals messenger delivers, handed on to signalFlow. */
    private val signalsChannel = Channel<IncomingSignal>(Channel.BUFFERED).also { launch { for (signal in it) signalFlow.emit(signal) } }
    /** The audience's outgoing chat, sent by the floor session's messenger (the first form's commandChannel). */
    private val commandChannel = Channel<AudioLevelTask.ChatTask>(Channel.BUFFERED)

    init {
        configureAudioDevice()
        startEventLoop()
        // The captions language's lines come over MQTT (its captioning topic), as for the captions role.
        passCaptions()
        observeConnectivity(
            { status -> onConnectivityChanged(status) },
            { newType, previousType -> onNetworkSwitched(previousType, newType) },
        )
    }

    /**
     * The loop is the only coroutine that touches the sessions; each state change runs to
     * completion before the next. It ends when shutdown closes the state channel, and then leaves
     * the sessions.
     */
    private fun startEventLoop() = launch {
        for (task in stateChannel) {
            LoggerHolder.logger.debug("stateChannel.onReceive: $task")
            when (task) {
                is SessionConnectEvent -> connectToSession(task.sessionId)
                is LanguageChange -> task.sessionId?.let { switchSession(it) }
                is StreamEnabledChange -> openSubscribers[task.streamId]?.setSubscribeToAudio(task.enabled && audioEnabled)
                is VideoActiveChange -> openSubscribers.values.forEach { it.setSubscribeToVideo(task.active) }
                else -> LoggerHolder.logger.warn("unhandled task: $task")
            }
        }
        val sessions = listOfNotNull(sourceSession, connectedSession)
        sourceSession = null
        connectedSession = null
        openSubscribers.clear()
        streamSessions.clear()
        sessions.forEach { it.disconnect() }
    }

    private fun open(sessionId: String): SeltarixSessionImpl? {
        val modelSession = room.sessions.find { it.streamSessionId == sessionId } ?: return null
        return SeltarixSessionImpl(
            context,
            room.event.apiKey,
            modelSession.streamSessionId,
            modelSession.streamSessionToken,
            modelSession.isFloor,
            "audience-video",
            sessionDataStorage as LocalStorage,
        )
    }

    /**
     * The floor session is always joined; the target is joined separately only when it differs,
     * so choosing the floor language does not connect twice.
     */
    private suspend fun connectToSession(sessionId: String) {
        val floor = room.sessions.firstOrNull { it.isFloor }?.streamSessionId
        if (sourceSession == null && floor != null) {
            // The floor session, which stays, carries the signals (with the MQTT messages, as the
            // first setup had it) into signalFlow, and the chat out.
            sourceSession = open(floor)?.also {
                val messenger = OpentokSignalsMessenger(this, it, networkClient.outgoingMessages)
                messenger.registerSignalsChannel(signalsChannel)
                handleOutgoingChatSignalsTasks(messenger, commandChannel, eventChannel)
                activate(it)
            }
        }
        if (sessionId != floor) {
            switchSession(sessionId)
        }
        recordUserData(sessionId, room.event.id)
        fetchCaptions(sourceLanguage)
        onConnected?.invoke(sessionId)
    }

    /**
     * Switching to the session already connected is a no-op. The previous language's subscribers
     * are dropped and its session left before the new one is joined.
     */
    private suspend fun switchSession(sessionId: String) {
        if (connectedSession?.sessionId == sessionId) return
        connectedSession?.let { previous ->
            connectedSession = null
            streamSessions.filterValues { it == previous.sessionId }.keys.toList().forEach { drop(it) }
            previous.disconnect()
        }
        if (sourceSession?.sessionId == sessionId) return
        connectedSession = open(sessionId)?.also { activate(it) }
    }

    private suspend fun activate(session: SeltarixSessionImpl) {
        session.setActive(SessionListeners(onStream = { onStream(it, session.sessionId) }), false)
        LoggerHolder.logger.debug("Audience video connected to ${session.sessionId}")
        enableOrDisableBgMusic(playIt = true)
    }

    private fun onStream(data: IncomingStreamData, sessionId: String) {
        when (data) {
            is IncomingStreamData.Received -> launch {
                val subscriber = data.stream.subscribe()
                openSubscribers[data.stream.id] = subscriber
                streamSessions[data.stream.id] = sessionId
                // New subscribers take the current local audio state.
                subscriber.setSubscribeToAudio(audioEnabled)
                // The screen shows the stream from its description (the video pager).
                emitStreamState(data.stream.id, openSubscribers)
                listenToLevel(data.stream.id, subscriber)
                connectionMonitor?.let { monitor ->
                    launch {
                        monitor.startSubscriberMonitor(subscriber.subscriber)
                            .metricsFlow()
                            .filterNotNull()
                            .collect { metrics -> monitor.putStreamMetrics(metrics.streamId, metrics) }
                    }
                }
                enableOrDisableBgMusic(playIt = false)
            }
            is IncomingStreamData.Dropped -> {
                drop(data.stream.id)
                enableOrDisableBgMusic(playIt = false)
            }
        }
    }

    /**
     * The stream's audio level feeds statusFlow; a floor stream's only while auto volume is on (the
     * first setup attached the source levels under auto volume, the language's always).
     */
    private fun listenToLevel(streamId: String, subscriber: SeltarixStreamSubscriber) {
        levelJobs.remove(streamId)?.cancel()
        if (autoVolumeEnabled || streamSessions[streamId] != sourceSession?.sessionId) levelJobs[streamId] = launch { subscriber.audioLevelFlow.collect { statusFlow.value = it } }
    }

    private fun drop(streamId: String) {
        levelJobs.remove(streamId)?.cancel()
        streamSessions.remove(streamId)
        openSubscribers.remove(streamId)?.let { subscriber ->
            // The screen takes the stream's page out of the pager.
            emit(StreamRemovedEvent(subscriber.streamDescription))
            connectionMonitor?.stopSubscriberMonitor(subscriber.subscriber)
        }
    }

    /**
     * Background music plays while no subscriber is open. A delayed request waits 1500 ms and
     * rechecks, so a stream arriving just after connecting does not start the music.
     */
    private fun enableOrDisableBgMusic(playIt: Boolean) {
        if (!backgroundMusicEnabled) return
        pendingBgMusicJob?.cancel()
        if (playIt) {
            pendingBgMusicJob = launch {
                delay(BACKGROUND_MUSIC_DELAY_MS)
                playBgMusic = openSubscribers.isEmpty()
                bgMusicListener?.invoke(playBgMusic)
            }
        } else {
            playBgMusic = openSubscribers.isEmpty()
            bgMusicListener?.invoke(playBgMusic)
        }
    }

    private fun onConnectivityChanged(status: ConnectivityStatus) {
        LoggerHolder.logger.debug("Connectivity: $status")
    }

    private fun onNetworkSwitched(previousType: NetworkType, newType: NetworkType) {
        LoggerHolder.logger.debug("Network switched from $previousType to $newType - reconnecting MQTT")
        launch {
            delay(1_000L)
            networkClient.reconnect(null, room.event.id)
        }
    }

    fun changeLanguage(toSessionId: String, langInfo: LanguageInfo) {
        sourceLanguage = langInfo.langCode
        executeStateChange(LanguageChange(toSessionId))
    }

    fun sendOutgoingChat(outgoingMessages: ChatOutgoingData) {
        commandChannel.trySend(AudioLevelTask.ChatTask.Outgoing(outgoingMessages))
    }

    fun setBackgroundMusicEnabled(enable: Boolean) {
        // Off stops the melody now (enableOrDisableBgMusic does nothing while music is off).
        if (!enable) { pendingBgMusicJob?.cancel(); playBgMusic = false; bgMusicListener?.invoke(false) }
        backgroundMusicEnabled = enable
        enableOrDisableBgMusic(playIt = false)
    }

    /** Local audio of every subscriber on or off (the service's mute). */
    fun setAudioEnabled(enable: Boolean) {
        audioEnabled = enable
        openSubscribers.values.forEach { it.setSubscribeToAudio(enable) }
    }

    fun setAutoVolumeEnabled(enable: Boolean) {
        autoVolumeEnabled = enable
        openSubscribers.forEach { (streamId, subscriber) -> listenToLevel(streamId, subscriber) }
    }

    fun isAutoVolumeEnabled(): Boolean = autoVolumeEnabled

    /** The session events the manager emits (stream descriptions ...), for the service to pass on. */
    val sessionEvents: Flow<Any> get() = eventChannel.receiveAsFlow()
}
