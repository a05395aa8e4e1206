package com.lorvotix.seltarix.main.roles.translator

import android.content.Context
import android.content.Intent
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.ListViewContract
import app.core.Notificator
import app.core.LoggerHolder
import app.core.ServiceComponentProvider
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveAudioBuffer
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveTranslationController
import com.lorvotix.seltarix.main.roles.translator.audio.observeAutoPlayRequests
import com.lorvotix.seltarix.main.roles.translator.audio.observeFlushRequests
import com.lorvotix.seltarix.main.roles.translator.audio.observePlayingState
import com.lorvotix.seltarix.main.roles.translator.audio.observeStreamAudioEnabled
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import app.core.Action
import app.core.ByteChunkListener
import com.lorvotix.seltarix.rtc.integration.audio.AdvancedAudioDevice
import com.opentok.android.AudioDeviceManager
import com.lorvotix.seltarix.rtc.integration.SeltarixPublisher
import app.core.PreferenceStore
import app.core.SessionCommand
import app.core.SessionCredentials
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import com.lorvotix.seltarix.subtitles.SpeechSubtitle
import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The AI translator's session service. Written from its callers (VmTranslator, FragmentTranslator,
 * TranslatorLambda): the incoming-language session through TranslatorConnectionManager, the
 * captions topics over MQTT, and one lane a language (consecutive controller + the publisher that
 * carries the speaker's audio into that language's session).
 */
class ServiceTranslator : OpenTokSessionService(), ListViewContract, ComponentOwner {

    @Volatile
    private var component: ServiceComponentProvider? = null
    private val lock = Any()
    private var injected = false

    override fun generatedComponent(): Any {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ServiceComponentProvider(this)
                }
            }
        }
        return component!!.generatedComponent()
    }

    @Inject
    lateinit var webSocketClient: MqttConnectionManager
    var connectionMonitor: OpenTokConnectionMonitor? = null

    // Flows VmTranslator.initServiceSubscriptions forwards to the screen.
    val connectionState = MutableSharedFlow<Any>()
    val languageChanges = MutableSharedFlow<LanguageInfo>()
    val sessionCommands = MutableSharedFlow<SessionCommand>()
    val isAloneInSession = MutableSharedFlow<Boolean>()
    val connectingEvents = MutableSharedFlow<Any>()
    val consecutiveState = MutableStateFlow(ConsecutiveState.IDLE)
    val isConversationalRecording = MutableStateFlow(false)
    val micMuted = MutableStateFlow(false)
    /** The caption lines of the captions topics (VmTranslator hands them to its screen). */
    val subtitles = MutableSharedFlow<Subtitle>()

    var isConversational = false
    private var consecutiveMode = false
    private var started = false
    private var listeningFloor = false
    private var pendingLanguageActive = false
    private var pendingTask: Action? = null

    // The previous connection's playback and recording, released by VmTranslator.connectService.
    val audioPlayers = HashMap<String, TranslatorLane>()
    var pendingRecording: ByteArray? = null
    var pendingTranslation: String? = null
    val recordingProgress = AtomicReference<Float?>(null)

    /** One lane a language code; activeLaneId is the lane whose speaker holds the cycle. */
    val lanes = LinkedHashMap<String, TranslatorLane>()
    var activeLaneId: String? = null
    var consecutiveController: ConsecutiveTranslationController? = null

    /** The microphone state a lane's controller listens to (mic on = the speaker talks). */
    private val micStates = MutableSharedFlow<Boolean>()

    fun connection(): TranslatorConnectionManager? = session as TranslatorConnectionManager?

    /** The manager VmTranslator reads (OpenTokSessionService keeps it as session). */
    val connectionManager: TranslatorConnectionManager?
        get() = connection()

    fun isStarted(): Boolean = started

    private fun device() = AudioDeviceManager.getAudioDevice() as? AdvancedAudioDevice

    fun setConsecutiveMode(enabled: Boolean) {
        consecutiveMode = enabled
        if (!enabled) consecutiveController = null
        if (enabled && consecutiveController == null) {
            consecutiveController = ConsecutiveTranslationController(ConsecutiveAudioBuffer()) { true }
                .also { controller ->
                    startController(controller)
                    // While the buffer plays, the device plays it in place of the session's audio.
                    launch { controller.audioBuffer.isPlaying.collect { playing -> device()?.playbackSource = controller.audioBuffer.takeIf { playing } } }
                }
        }
    }

    fun setListeningFloor(isListeningFloor: Boolean) {
        listeningFloor = isListeningFloor
    }

    fun setPendingLanguageActive(active: Boolean) {
        pendingLanguageActive = active
    }

    /** The connect task (TranslatorActionDispatcher, kind 2) that builds the incoming session's manager. */
    fun prepareIncoming(task: Action) {
        pendingTask = task
    }

    /**
     * Builds the incoming session's manager (TranslatorActionDispatcher's connect case, kind 2).
     * A missing stored name aborts with IllegalStateException before the manager is made.
     * Left out, as they exist nowhere in the tree: the five collectors the copy started on the
     * service's scope (ServiceTranslator$connect$1$1$2..6), the conversational chunk routing
     * (routeConversationalChunk and isActiveConversationalMuted are nowhere) and the preference
     * switch before the monitor (NetworkUtils.isEnabled). The consecutive controller takes the
     * device's rendered chunks (IndexedChunkListener's case, whose body is nowhere: held while
     * capturing).
     */
    fun connect(languageInfo: LanguageInfo?, incomingSessionId: String, token: String): TranslatorConnectionManager {
        val storage = localStorage as PreferenceStore
        val name = checkNotNull(storage.name) { "Required value was null." }
        val manager = TranslatorConnectionManager(this, name, settings, getRoom(), webSocketClient, storage)
        connectionMonitor?.let { manager.connectionMonitor = it }
        consecutiveController?.let { controller ->
            // Consecutive mode: keep the subscriber alive but muted; the rendered audio belongs to the
            // controller, which holds it while capturing.
            manager.audioRouter = controller
            manager.subscriberMuted = true
            manager.subscriberAudio.ignoreAudioConfig = true
            device()?.chunkListener = ByteChunkListener { size, chunk -> if (controller.capturing) controller.audioBuffer.enqueue(chunk.copyOf(size)) }
        }
        // Checked independently of consecutive mode.
        if (isConversational) {
            manager.audioEnabled = true
            manager.subscriberAudio.ignoreAudioConfig = true
        }
        manager.sessionId = incomingSessionId
        // Without a language, sourceLanguage keeps the manager's value.
        if (languageInfo != null) {
            manager.sourceLanguage = languageInfo.langCode
        }
        manager.setCallback(SessionCredentials(incomingSessionId, token))
        return manager
    }

    fun startConnection() {
        val task = pendingTask ?: return
        started = true
        connectSession { task.invoke() as TranslatorConnectionManager }
        connection()?.connect()
        passCaptions()
        // The lanes made before the session existed publish now.
        lanes.values.forEach { connection()?.sessions?.publish(it.publisher) }
        startSession()
    }

    /** The lane of a language, made (and published into that language's session) on first use. */
    fun getLane(langCode: String): TranslatorLane = lanes.getOrPut(langCode) {
        val controller = ConsecutiveTranslationController(ConsecutiveAudioBuffer()) { activeLaneId == langCode }
        // In consecutive mode the service's controller holds the cycle: the lane only publishes.
        if (!consecutiveMode) startController(controller)
        // The lane's audio goes out through its own publisher, into the language's session; its
        // stream id is announced as the speech event (TranslatorConnectionManager.onSpeechEvent).
        val publisher = SeltarixPublisher(this, langCode, false) { streamId -> connection()?.let { TranslatorConnectionManager.onSpeechEvent(it, streamId) } }
        connection()?.sessions?.publish(publisher)
        TranslatorLane(langCode, controller, publisher)
    }

    private fun startController(controller: ConsecutiveTranslationController) {
        launch { controller.observeStreamAudioEnabled(micStates) }
        launch { controller.observeAutoPlayRequests() }
        launch { controller.observeFlushRequests() }
        launch { controller.observePlayingState() }
        // ConsecutiveStateCollector's playback end: buffering again while the speaker still talks, else IDLE.
        launch {
            controller.audioBuffer.isPlaying.collect { playing ->
                if (!playing && controller.state.value == ConsecutiveState.PLAYING) {
                    if (controller.streamAudioEnabled && !controller.muted && controller.speakerTalkingProvider()) controller.startBuffering()
                    else controller.state.value = ConsecutiveState.IDLE
                }
            }
        }
        launch { controller.state.collect { consecutiveState.value = it } }
    }

    fun setMicrophoneEnabled(enabled: Boolean) {
        micMuted.value = !enabled
        launch { micStates.emit(enabled) }
        lanes[activeLaneId]?.publisher?.setAudioPublishing(enabled)
    }

    // The publishing session's calls (BaseVmPublishableSession): mute is the microphone's state.
    override fun setMuted(isMute: Boolean) {
        micMuted.value = isMute
    }

    override fun showMessage(message: String, shouldCloseApp: Boolean) {}

    override fun dismiss() {}

    override fun reset() {}

    fun attachCaptionLanguage(languageInfo: LanguageInfo) {
        subscribeToCaptions(languageInfo)
    }

    fun subscribeToCaptions(languageInfo: LanguageInfo) {
        webSocketClient.updateCaptioningTopic(languageInfo.langCode, getRoom().event.id)
    }

    /** A second captions topic beside the captioning topic: one of the client's subscribed topics (the screen clears them). */
    fun addCaptionsLanguage(languageInfo: LanguageInfo) {
        LoggerHolder.logger.debug("addCaptionsLanguage ${languageInfo.langCode}")
        val topic = "captions_${getRoom().event.id}_${languageInfo.langCode}"
        webSocketClient.subscribedTopics.add(topic)
        if (webSocketClient.isConnected()) webSocketClient.mqttClient?.subscribe(topic, 1)
    }

    /**
     * The captions topics' lines, which the MQTT client rewraps as CAPTIONING_MESSAGE, parsed as
     * the listening roles parse them (AudioSession.mqttSignals): final lines and speech in progress.
     */
    private fun passCaptions() = launch {
        webSocketClient.outgoingMessages.collect { message ->
            val signal = runCatching { SignalingIncomingPayload(message).rawData.let { IncomingSignal.createByType(it.type, it.data) } }.getOrNull()
            if (signal is IncomingSignal.CaptionTextMessage) {
                subtitles.emit(
                    if (signal.captioningType == "FINAL") TextSubtitle(signal.captioningText, signal.speaker, signal.captioningLang)
                    else SpeechSubtitle(signal.captioningText, signal.speaker, signal.captioningLang)
                )
            }
        }
    }

    override fun onCreate() {
        // Field injection, done once before the base service starts.
        if (!injected) {
            injected = true
            val comp = generatedComponent() as ConfigHolder
            settings = comp.lazyValue.get()
            super.notificator = Notificator(27, false)
            val appComponent = comp.source
            localStorage = appComponent.storageProvider.get()
            webSocketClient = appComponent.webSocketClientProvider.get()
            // The session's room: the one the view model joins (cached at login / by the mode selector).
            (localStorage as PreferenceStore).cachedRoom?.let { setRoom(it) }
        }
        super.onCreate()
    }

    override fun createServiceIntent() = createIntent(this)

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ServiceTranslator::class.java)
    }
}

/** One language of the conversational/consecutive translator: its controller and publisher. */
class TranslatorLane(
    val languageCode: String,
    val controller: ConsecutiveTranslationController,
    val publisher: SeltarixPublisher,
)
