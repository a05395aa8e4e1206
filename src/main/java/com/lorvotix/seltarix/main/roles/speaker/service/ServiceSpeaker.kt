package com.lorvotix.seltarix.main.roles.speaker.service

import app.Dismissed
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.ListViewContract
import app.core.Notificator
import app.core.PreferenceStore
import app.ResetState
import app.core.ServiceComponentProvider
import app.SetMuted
import app.SpeakerState
import app.StreamChange
import app.MutedChange
import android.content.Context
import android.content.Intent
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.Subtitle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Speaker-role service that exposes session output as flows and forwards UI commands to the
 * session when one exists.
 */
internal class ServiceSpeaker : OpenTokSessionService(), ListViewContract, ComponentOwner {
    private val lock = Any()
    private var initialized = false

    val volumeFlow = MutableSharedFlow<Any>()
    val volumeLevel = MutableStateFlow(0f)
    val secondaryVolume = MutableStateFlow(0f)
    val sourceFlow = MutableSharedFlow<Any>()
    val stateFlow = MutableStateFlow(SpeakerState.INITIAL)
    val bufferFlow = MutableSharedFlow<Any>()

    /**
     * What SpeakerViewModel collects once bound: the session's events, its incoming signals, the
     * caption lines, the outgoing languages and the publishing state. The speaker's connection
     * manager feeds them when it connects (ConnectSpeakerAction's collectors).
     */
    val sessionEvents = MutableSharedFlow<Any>()
    val incomingSignals = MutableSharedFlow<IncomingSignal>()
    val transcriptions = MutableSharedFlow<Subtitle>()
    val outgoingLanguages = MutableSharedFlow<List<LanguageInfo>>()
    val publishingState = MutableSharedFlow<Int>()

    /**
     * Volatile so the null check outside the lock sees a provider published by another thread.
     */
    @Volatile
    private var component: ServiceComponentProvider? = null

    lateinit var webSocketClient: MqttConnectionManager

    /**
     * Double-checked locking means only one ServiceComponentProvider is ever created, and later
     * calls skip the lock.
     */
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

    override fun onCreate() {
        // The guard keeps repeated onCreate calls from replacing dependencies that were already
        // injected.
        if (!initialized) {
            initialized = true
            // Dependencies are taken from the generated component only on the first creation
            val serviceComponent = generatedComponent() as ConfigHolder
            settings = serviceComponent.lazyValue.get()
            notificator = Notificator(27, false)
            val appComponent = serviceComponent.source
            localStorage = appComponent.storageProvider.get()
            webSocketClient = appComponent.webSocketClientProvider.get()
            // The session's room: the one the view model joins (cached by UseCaseGetRoom), as the
            // audience services take it.
            (localStorage as PreferenceStore).cachedRoom?.let { setRoom(it) }
        }
        // This runs after injection, so the fields are assigned before base-class creation runs.
        super.onCreate()
    }

    override fun createServiceIntent(): Intent {
        return Companion.createServiceIntent(this@ServiceSpeaker)
    }

    /**
     * The view model's connect step: the service goes to the foreground, then the action builds
     * and connects the speaker's connection manager.
     */
    fun startSession(action: ConnectSpeakerAction) {
        startSession()
        connectSession { action.invoke() as SpeakerConnectionManager }
    }

    /** The manager's flows into the service's, each in its own coroutine (ConnectSpeakerAction). */
    fun collectManagerFlows(manager: SpeakerConnectionManager) {
        launch { manager.events.collect { sessionEvents.emit(it) } }
        launch { manager.signalFlow.collect { incomingSignals.emit(it) } }
        launch { manager.statusFlow.collect { volumeLevel.value = it } }
        launch { manager.audioLevel.collect { secondaryVolume.value = it } }
    }

    // No caller and no target yet: the auto-volume switch belongs to the speaker's connection
    // manager's avManager, which exists nowhere in this generation.
    fun switchToSecondaryAudio() {
    }

    fun switchToSourceAudio() {
    }

    fun setAutoVolumeEnabled(enabled: Boolean) {
        session?.setMicEnabled(enabled)
    }

    fun setAutoVolumeMuted(muted: Boolean) {
    }

    override fun showMessage(streamId: String, visible: Boolean) {
        session?.executeStateChange(
            StreamChange(streamId, visible)
        )
    }

    override fun dismiss() {
        session?.executeStateChange(Dismissed)
    }

    fun notifyMutedChange(muted: Boolean) {
        session?.executeStateChange(MutedChange(muted))
    }

    fun onLanguageChanged(language: String, langInfo: LanguageInfo?) {
        throw NullPointerException()
    }

    override fun disconnect() {
        session?.requestStop()
        // This runs even without a session, and throws if onCreate never initialized
        // webSocketClient.
        webSocketClient.disconnect()
    }

    override fun setMuted(mute: Boolean) {
        session?.executeStateChange(SetMuted(mute))
    }

    fun onAudioIdle() {
    }

    override fun selectLanguage(language: LanguageInfo) {
        session?.fetchCaptions(language.langCode)
        // The caption topic is updated even when no session exists.
        webSocketClient.updateCaptioningTopic(language.langCode, getRoom().event.id)
    }

    override fun reset() {
        session?.executeStateChange(ResetState)
    }

    companion object {
        fun createServiceIntent(context: Context): Intent {
            // Explicit intent that targets this service class.
            return Intent(context, ServiceSpeaker::class.java)
        }
    }
}
