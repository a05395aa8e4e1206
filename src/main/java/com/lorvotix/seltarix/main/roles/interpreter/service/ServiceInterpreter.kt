package com.lorvotix.seltarix.main.roles.interpreter.service

import android.content.Intent
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.InterpreterCallbacks
import app.core.Notificator
import app.core.ServiceComponentProvider
import app.core.SessionCredentials
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Routes interpreter callbacks to the current session. With a null session each call does nothing.
 * A session of another type makes the cast throw ClassCastException.
 */
internal class ServiceInterpreter : OpenTokSessionService(), InterpreterCallbacks, ComponentOwner {
    @Inject
    internal lateinit var webSocketClient: MqttConnectionManager

    /**
     * Volatile so the null check outside the lock sees a provider published by another thread.
     */
    @Volatile
    private var component: ServiceComponentProvider? = null
    private val lock = Any()
    private var injected = false

    /** The service component (ConfigHolder), built once by its ServiceComponentProvider. */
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
        // Field injection, done once before the base service starts.
        if (!injected) {
            injected = true
            val comp = generatedComponent() as ConfigHolder
            settings = comp.lazyValue.get()
            notificator = Notificator(27, false)
            localStorage = comp.source.storageProvider.get()
            webSocketClient = comp.source.webSocketClientProvider.get()
        }
        super.onCreate()
    }
    /**
     * There is no replay, so events emitted while nothing collects are dropped.
     */
    internal val mqttEvents = MutableSharedFlow<Any>()
    /** The session's incoming signals, which InterpreterViewModel collects (its incomingSignals). */
    internal val messageFlow = MutableSharedFlow<IncomingSignal>()
    internal val incomingSignals get() = messageFlow
    /**
     * Starts at 0f so collectors read a value before the session reports a level.
     */
    internal val volumeLevel = MutableStateFlow(0f)
    internal val secondaryVolumeLevel = MutableStateFlow(0f)

    // The calls below that name the interpreter's own connection manager (the MQTT signaling
    // handler, the manager's flows, auto volume, the session pair) wait on InterpreterConnectionManager,
    // which is not yet in the build: they reach the session through its base, SessionConnectionManager,
    // where it has the same call, and otherwise do nothing yet.

    /** Connects the incoming and outgoing sessions with their tokens (the view model's connect). */
    fun connect(
        incoming: SessionCredentials,
        outgoing: SessionCredentials,
        incomingLanguage: LanguageInfo?,
        outgoingLanguage: LanguageInfo?,
    ) {
        startSession()
    }

    /** The incoming session changes (the outgoing one stays): the manager's sendIncomingSessions. */
    fun changeIncomingSession(incoming: SessionCredentials, outgoing: SessionCredentials) {
    }

    /** The outgoing session changes: the manager's sendOutgoingSessions. */
    fun changeOutgoingSession(incoming: SessionCredentials, outgoing: SessionCredentials) {
    }

    /** Both languages change at once (the manager's setLanguages). */
    fun switchLanguages(incoming: LanguageInfo, outgoing: LanguageInfo, originalIncoming: LanguageInfo) {
        selectLanguage(incoming)
    }

    fun setIncomingLanguage(languageInfo: LanguageInfo) {
        selectLanguage(languageInfo)
    }

    fun setOutgoingLanguage(languageInfo: LanguageInfo) {
    }

    /** The session of a language no longer used is left (the manager's sendLanguageSession). */
    fun leaveSession(sessionId: String) {
    }

    /** A moderator's language switch is confirmed (the manager's sendStatusRequest). */
    fun notifyLanguageChanged() {
    }

    /** A moderator blocks or unblocks this interpreter's stream (the manager's setTargetedStream). */
    fun setStreamBlocked(sessionId: String, isBlocked: Boolean) {
    }

    /** A moderator muted or unmuted the audio: the streams' audio is reset (the manager's sendClear). */
    fun updateAudioState() {
    }

    override fun setVideoEnabled(enabled: Boolean) {
    }

    override fun setAudioMuted(muted: Boolean) {
        session?.setMicEnabled(!muted)
    }

    override fun onMuteChanged(muted: Boolean) {
    }

    override fun switchToSecondaryAudio() {
    }

    override fun dismiss() {
        session?.requestStop()
    }

    override fun setLanguage(languageInfo: LanguageInfo) {
        selectLanguage(languageInfo)
    }

    /** The view model's language choice: the caption topic follows it, with or without a session. */
    override fun selectLanguage(language: LanguageInfo) {
        webSocketClient.updateCaptioningTopic(
            language.langCode,
            getRoom().event.id
        )
    }

    override fun onSessionReady() {
    }

    public override fun switchToSourceAudio() {
    }

    override fun disconnect() {
        // The socket client is disconnected after the base tears the session down.
        super.disconnect()
        webSocketClient.disconnect()
    }

    override fun showMessage(streamId: String, enabled: Boolean) {
        session?.setStreamEnabled(streamId, enabled)
    }

    override fun sendMessage(message: String, languageInfo: LanguageInfo) {
        throw NullPointerException()
    }

    override fun reset() {
    }

    override fun setMuted(muted: Boolean) {
        session?.setMicEnabled(muted)
    }

    override fun createServiceIntent(): Intent = Intent(
        this,
        ServiceInterpreter::class.java
    )

    companion object
}
