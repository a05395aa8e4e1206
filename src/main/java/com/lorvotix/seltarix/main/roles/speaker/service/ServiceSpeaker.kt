package com.lorvotix.seltarix.main.roles.speaker.service

import app.Dismissed
import app.core.ListViewContract
import app.NotificationHelper
import app.ResetState
import app.core.ServiceComponentProvider
import app.ServiceSpeakerInjector
import app.SetMuted
import app.SpeakerServiceComponent
import app.SpeakerState
import app.StreamChange
import app.SpeakerControls
import app.MutedChange
import android.content.Context
import android.content.Intent
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.main.session.audio.AutoVolumeHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Speaker-role service that exposes session output as flows and forwards UI commands to the
 * session when one exists.
 */
internal class ServiceSpeaker : OpenTokSessionService(), ListViewContract, SpeakerControls {
    private val lock = Any()
    private var initialized = false

    val volumeFlow = MutableSharedFlow<Any>()
    val volumeLevel = MutableStateFlow(0f)
    val secondaryVolume = MutableStateFlow(0f)
    val sourceFlow = MutableSharedFlow<Any>()
    val stateFlow = MutableStateFlow(SpeakerState.INITIAL)
    val bufferFlow = MutableSharedFlow<Any>()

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
    override fun getComponent(): Any {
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
            val serviceComponent = getComponent() as ServiceSpeakerInjector as SpeakerServiceComponent
            settings = serviceComponent.settingsProvider.get()
            notificator = NotificationHelper(27, false)
            val appComponent = serviceComponent.appComponent
            localStorage = appComponent.storageProvider.get()
            webSocketClient = appComponent.webSocketClientProvider.get()
        }
        // This runs after injection, so the fields are assigned before base-class creation runs.
        super.onCreate()
    }

    override fun createServiceIntent(): Intent {
        return Companion.createServiceIntent(this@ServiceSpeaker)
    }

    override fun switchToSecondaryAudio() {
        (session as SpeakerService?)?.run {
            autoVolumeHandler.execute(AutoVolumeHandler.Task.SwitchToSecondary)
        }
    }

    override fun switchToSourceAudio() {
        (session as SpeakerService?)?.run {
            autoVolumeHandler.execute(AutoVolumeHandler.Task.SwitchToSource)
        }
    }

    override fun setAutoVolumeEnabled(enabled: Boolean) {
        (session as SpeakerService?)?.microphoneEnabled(enabled)
    }

    override fun setAutoVolumeMuted(muted: Boolean) {
    }

    override fun showMessage(streamId: String, visible: Boolean) {
        (session as SpeakerService?)?.executeStateChange(
            StreamChange(streamId, visible)
        )
    }

    override fun dismiss() {
        (session as SpeakerService?)?.executeStateChange(Dismissed)
    }

    override fun notifyMutedChange(muted: Boolean) {
        (session as SpeakerService?)?.executeStateChange(MutedChange(muted))
    }

    override fun onLanguageChanged(language: String, langInfo: LanguageInfo?) {
        throw NullPointerException()
    }

    override fun disconnect() {
        (session as SpeakerService?)?.sendDisconnectMsg()
        // This runs even without a session, and throws if onCreate never initialized
        // webSocketClient.
        webSocketClient.forceDisconnect()
    }

    override fun setMuted(mute: Boolean) {
        (session as SpeakerService?)?.executeStateChange(SetMuted(mute))
    }

    override fun onAudioIdle() {
    }

    override fun selectLanguage(language: LanguageInfo) {
        (session as SpeakerService?)?.switchListenedCaptionLanguage(language.langCode)
        // The caption topic is updated even when no session exists.
        webSocketClient.updateCaptioningTopic(language.langCode, getRoom().event.id)
    }

    override fun reset() {
        (session as SpeakerService?)?.executeStateChange(ResetState)
    }

    companion object {
        fun createServiceIntent(context: Context): Intent {
            // Explicit intent that targets this service class.
            return Intent(context, ServiceSpeaker::class.java)
        }
    }
}
