package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Intent
import app.core.AppComponent
import app.core.AudienceVideoActions
import app.core.AudienceVideoInjector
import app.core.ConnectionCallback
import app.core.FloorAction
import app.core.LanguageChange
import app.core.MicrophoneMuteChange
import app.core.Notificator
import app.core.ServiceComponentProvider
import app.core.StateFlowProvider
import app.core.StreamEnabledChange
import app.core.TranslatorRoomInfo
import app.core.VideoActiveChange
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.passToCollector
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Instrumented
class ServiceAudienceVideo : OpenTokSessionService(), StateFlowProvider, AudienceVideoActions {

    private var initialized = false
    private val lock = Any()
    /**
     * Volatile so the double-checked creation in getInjector sees the assigned holder from any
     * thread.
     */
    @Volatile
    private var component: ServiceComponentProvider? = null
    private var connectionMonitor: OpenTokConnectionMonitor? = null
    private var pendingLanguage: LanguageInfo? = null
    private lateinit var webSocketClient: MqttConnectionManager
    internal val events: MutableSharedFlow<Event> = MutableSharedFlow()
    // Audio level forwarded from the connection manager
    internal val volumeLevel = MutableStateFlow(0.0f)

    companion object

    fun getWebSocketClient() = webSocketClient

    /**
     * A null connectionManager makes the call a no-op; a manager of another type throws
     * ClassCastException. The other setters follow the same rule.
     */
    override fun setVideoActive(setActive: Boolean) {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(VideoActiveChange(setActive))
        }
    }

    override fun setAudioActive(setActive: Boolean) {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.setMicEnabled(setActive)
        }
    }

    override fun requestFloor() {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(FloorAction.REQUEST_FLOOR)
        }
    }

    override fun requestRaiseHand() {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(FloorAction.RAISE_HAND)
        }
    }

    override fun setMicrophoneMuted(muted: Boolean) {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(MicrophoneMuteChange(muted))
        }
    }

    fun setStreamEnabled(streamId: String, enabled: Boolean) {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(StreamEnabledChange(streamId, enabled))
        }
    }

    /**
     * Language code, reverb and the recording flag are set before LanguageChange runs. An AI
     * language records only translated audio.
     */
    override fun onLanguageChanged(captionId: String?, langInfo: LanguageInfo) {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.sourceLanguage = langInfo.langCode
            it.setAiReverb(langInfo.isAILanguage)
            it.recordingState.onlyTranslated = langInfo.isAILanguage
            it.executeStateChange(LanguageChange(captionId))
        }
    }

    override fun onCreate() {
        // The guard makes this setup run once per instance. These fields are assigned before
        // super.onCreate().
        if (!initialized) {
            initialized = true
            // The injector must implement both AudienceVideoInjector and AppComponent, or the cast
            // throws.
            val injector = getInjector() as AudienceVideoInjector as AppComponent
            settings = injector.lazyValue.get() as TranslatorRoomInfo
            notificator = Notificator(27, false)
            localStorage = injector.source.localStorage.get()
            webSocketClient = injector.source.webSocketClient.get()
        }
        super.onCreate()
    }

    override fun createServiceIntent(): Intent {
        return Intent(this, ServiceAudienceVideo::class.java)
    }

    fun connectMqtt() {
        val controller = AudienceSignalingHandler(
            context = this,
            room = room,
            websocketClient = this.getWebSocketClient(),
            storage = localStorage,
            signalingEvents = object : ConnectionCallback {
                override fun onSessionConnected() {
                    events.tryEmit(Event.SessionConnected)
                }

                override fun onSessionDisconnected() {
                    // A disconnect is reported as a connection loss, not as a plain event.
                    events.tryEmit(Event.HandleConnectionLoss(1_000))
                }

                override fun onUpdateAlert() {
                    events.tryEmit(Event.UpdateAlert)
                }

                override fun onCaptionReceived(text: String) {
                    events.tryEmit(Event.CaptionPacket(text, true))
                }
            }
        )

        // The message flow is forwarded in a coroutine, so connectMqtt returns without waiting on
        // it.
        launch {
            controller.messageFlow.passToCollector(events)
        }
    }

    /**
     * Returns true only when the outgoing flow had not started. A started flag is cleared, so the
     * next call returns true.
     */
    override fun consumePendingReconnect(): Boolean {
        val client = this.getWebSocketClient()
        val started = client.outgoingFlowStarted
        if (started) {
            client.outgoingFlowStarted = false
        }
        return !started
    }

    override fun switchLanguage(languageInfo: LanguageInfo) {
        this.getWebSocketClient().updateCaptioningTopic(
            languageInfo.langCode,
            this.room.event.eventId
        )
        // When connectPending is true, captions for the new code are fetched now. Otherwise the
        // language is stored.
        if (this.getWebSocketClient().connectPending) {
            (connectionManager as AudienceVideoConnectionManager?)?.fetchCaptions(languageInfo.langCode)
        } else {
            // Applied once the client reports it is ready
            pendingLanguage = languageInfo
        }
    }

    override fun getInjector(): Any {
        // Double-checked creation of the component holder
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ServiceComponentProvider(this)
                }
            }
        }
        // Non-null here, because the block above assigns it when it was null.
        return component!!.componentInstance
    }

    override fun stateFlow(): StateFlow<Float> = volumeLevel

    override fun onConnectionEstablished() {
    }

    override fun setRecordingEnabled(enabled: Boolean) {
        (connectionManager as AudienceVideoConnectionManager?)?.let {
            it.recordingState.enabled = enabled
        }
    }
}
