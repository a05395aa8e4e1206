package com.lorvotix.seltarix.main.roles.interpreter.service

import android.content.Intent
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.InterpreterCallbacks
import app.core.Notificator
import app.core.PreferenceStore
import app.core.ServiceComponentProvider
import app.core.SessionCredentials
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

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
            // The session's room: the one the view model joins (cached by UseCaseGetRoom).
            (localStorage as PreferenceStore).cachedRoom?.let { setRoom(it) }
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

    /** The interpreter's connection manager, while a session is connected. */
    private val manager get() = session as InterpreterConnectionManager?

    /**
     * Connects the incoming and outgoing sessions with their tokens (the view model's connect), as
     * ServiceInterpreterFactory does: the manager is built, its flows are forwarded, then the pair
     * of sessions is queued.
     */
    fun connect(
        incoming: SessionCredentials,
        outgoing: SessionCredentials,
        incomingLanguage: LanguageInfo?,
        outgoingLanguage: LanguageInfo?,
    ) {
        connectSession {
            // A missing client name throws IllegalStateException.
            val clientId = checkNotNull((localStorage as PreferenceStore).name)
            InterpreterConnectionManager(
                this, clientId, settings, getRoom(), webSocketClient, localStorage as SessionDataStorage,
                incomingLanguage, outgoingLanguage,
            ).also { connectionManager ->
                // Each flow is collected in its own coroutine because collect suspends.
                launch { connectionManager.statusFlow.collect { volumeLevel.value = it } }
                launch { connectionManager.audioLevel.collect { secondaryVolumeLevel.value = it } }
                launch { connectionManager.signalFlow.collect { messageFlow.emit(it) } }
                launch { connectionManager.sessionEvents.collect { mqttEvents.emit(it) } }
                connectionManager.sendSessionPair(incoming.id, incoming.token, outgoing.id, outgoing.token)
            }
        }
        startSession()
    }

    /** The incoming session changes (the outgoing one stays). */
    fun changeIncomingSession(incoming: SessionCredentials, outgoing: SessionCredentials) {
        manager?.sendIncomingSessions(incoming.id, incoming.token, outgoing.id, outgoing.token)
    }

    /** The outgoing session changes. */
    fun changeOutgoingSession(incoming: SessionCredentials, outgoing: SessionCredentials) {
        manager?.sendOutgoingSessions(incoming.id, incoming.token, outgoing.id, outgoing.token)
    }

    /** Both languages change at once. */
    fun switchLanguages(incoming: LanguageInfo, outgoing: LanguageInfo, originalIncoming: LanguageInfo) {
        manager?.setLanguages(incoming, outgoing, originalIncoming)
        selectLanguage(incoming)
    }

    fun setIncomingLanguage(languageInfo: LanguageInfo) {
        manager?.setIncomingLanguage(languageInfo)
        selectLanguage(languageInfo)
    }

    fun setOutgoingLanguage(languageInfo: LanguageInfo) {
        manager?.setOutgoingLanguage(languageInfo)
    }

    /** The session of a language no longer used is left. */
    fun leaveSession(sessionId: String) {
        manager?.sendLanguageSession(sessionId)
    }

    /** A moderator's language switch is confirmed. */
    fun notifyLanguageChanged() {
        manager?.sendStatusRequest()
    }

    /** A moderator blocks or unblocks this interpreter's stream. */
    fun setStreamBlocked(sessionId: String, isBlocked: Boolean) {
        manager?.setTargetedStream(sessionId, isBlocked)
    }

    /** A moderator muted or unmuted the audio: what is published follows (as the speaker's handler of the signal sets it). */
    fun updateAudioState(hasAudio: Boolean) {
        manager?.setMicEnabled(hasAudio)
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

    override fun switchToSourceAudio() {
    }

    override fun disconnect() {
        // Goodbye goes through the session before the socket client is disconnected. Without a
        // session, only the disconnect runs.
        manager?.sendGoodbye()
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
        // The microphone flips: live stops, or the interpreter goes live.
        manager?.let { it.setMicEnabled(!it.isPublishing) }
    }

    override fun setMuted(muted: Boolean) {
        session?.setMicEnabled(!muted)
    }

    override fun createServiceIntent(): Intent = Intent(
        this,
        ServiceInterpreter::class.java
    )

    companion object
}
