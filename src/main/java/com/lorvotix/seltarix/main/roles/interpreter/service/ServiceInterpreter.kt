package com.lorvotix.seltarix.main.roles.interpreter.service

import android.content.Intent
import app.core.DelegatingCollector
import app.core.DispatcherProvider
import app.core.InterpreterCallbacks
import app.core.MicStateChange
import app.core.MuteToggle
import app.core.StopRequest
import app.core.StreamEnabledChange
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.passFlowTo
import com.lorvotix.seltarix.core.utils.passToCollector
import com.lorvotix.seltarix.main.roles.audience.service.AudienceSignalingHandler
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.main.session.audio.AutoVolumeHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Routes interpreter callbacks to the current session. With a null session each call does nothing.
 * A session of another type makes the cast throw ClassCastException.
 */
@AndroidEntryPoint
internal class ServiceInterpreter : OpenTokSessionService(), InterpreterCallbacks {
    @Inject
    internal lateinit var webSocketClient: MqttConnectionManager

    @Inject
    internal lateinit var dispatcher: DispatcherProvider
    /**
     * There is no replay, so events emitted while nothing collects are dropped.
     */
    internal val mqttEvents = MutableSharedFlow<Any>()
    internal val messageFlow = MutableSharedFlow<Any>()
    /**
     * Starts at 0f so collectors read a value before the session reports a level.
     */
    internal val volumeLevel = MutableStateFlow(0f)
    internal val secondaryVolumeLevel = MutableStateFlow(0f)

    fun connectMqtt() {
        // Each call builds a new signaling handler and starts a new forwarding coroutine.
        AudienceSignalingHandler(this, getRoom(), webSocketClient, dispatcherProvider, null).let { signalingHandler ->
            launch {
                signalingHandler.messageFlow.passToCollector(this@ServiceInterpreter.messageFlow)
            }
        }
    }

    // Forwards the session's flows into the flows of this service.
    fun connect() {
        (connectionSession as InterpreterConnectionManager?)?.let { sessionImpl ->
            launch { sessionImpl.captionFlow.collect(DelegatingCollector(9, this@ServiceInterpreter)) }
            // Each flow is collected in its own coroutine because collect suspends. Chained in one
            // coroutine, the later flows would never be forwarded.
            launch { sessionImpl.statusFlow.passFlowTo(volumeLevel) }
            launch { sessionImpl.audioLevel.passFlowTo(secondaryVolumeLevel) }
            launch { sessionImpl.events.passToCollector(mqttEvents) }
        }
    }

    override fun setVideoEnabled(enabled: Boolean) {
    }

    override fun setAudioMuted(muted: Boolean) {
        (connectionSession as InterpreterConnectionManager?)?.setAudioMuted(muted)
    }

    override fun onMuteChanged(muted: Boolean) {
    }

    override fun switchToSecondaryAudio() {
        (connectionSession as InterpreterConnectionManager?)?.eventTracker?.execute(
            AutoVolumeHandler.Task.SwitchToSecondary
        )
    }

    override fun dismiss() {
        (connectionSession as InterpreterConnectionManager?)?.executeStateChange(
            StopRequest
        )
    }

    override fun setLanguage(languageInfo: LanguageInfo) {
        val sessionImpl: InterpreterConnectionManager? =
            this.connectionSession as InterpreterConnectionManager?
        sessionImpl?.fetchCaptions(
            languageInfo.langCode
        )
        // Runs even when no session is present, so the caption topic follows the language either
        // way.
        webSocketClient.updateCaptioningTopic(
            languageInfo.langCode,
            getRoom().event.id
        )
    }

    override fun onSessionReady() {
    }

    public override fun switchToSourceAudio() {
        (connectionSession as InterpreterConnectionManager?)?.eventTracker?.execute(
            AutoVolumeHandler.Task.SwitchToSource
        )
    }

    override fun disconnect() {
        // Goodbye goes through the session before the socket client is disconnected. Without a
        // session, only the disconnect runs.
        val sessionImpl: InterpreterConnectionManager? =
            this.connectionSession as InterpreterConnectionManager?
        sessionImpl?.sendGoodbye()
        webSocketClient.disconnect()
    }

    override fun showMessage(streamId: String, enabled: Boolean) {
        (connectionSession as InterpreterConnectionManager?)?.executeStateChange(
            StreamEnabledChange(
                streamId,
                enabled
            )
        )
    }

    override fun sendMessage(message: String, languageInfo: LanguageInfo) {
        throw NullPointerException()
    }

    override fun reset() {
        val sessionImpl: InterpreterConnectionManager? =
            this.connectionSession as InterpreterConnectionManager?
        if (sessionImpl != null) {
            // isPublishing is flipped before MuteToggle is issued, so the state change sees the
            // new value.
            val toggled: Boolean = sessionImpl.isPublishing.not()
            sessionImpl.isPublishing = toggled
            sessionImpl.executeStateChange(
                MuteToggle
            )
        }
    }

    override fun setMuted(muted: Boolean) {
        (connectionSession as InterpreterConnectionManager?)?.let { sessionImpl ->
            sessionImpl.isPublishing = muted
            sessionImpl.executeStateChange(MicStateChange(muted))
        }
    }

    override fun createServiceIntent(): Intent = Intent(
        this,
        ServiceInterpreter::class.java
    )

    companion object
}
