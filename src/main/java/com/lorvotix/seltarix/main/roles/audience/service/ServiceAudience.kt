package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Intent
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.passToCollector
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.newrelic.agent.android.instrumentation.Instrumented
import common.AudienceControls
import common.HandRaisedEvent
import common.LanguageChangedEvent
import common.MicStateEvent
import common.Notificator
import common.ServiceAudienceInjector
import common.ServiceComponentImpl
import app.core.ServiceComponentProvider
import common.SessionCommand
import common.SignalingCallback
import app.core.StateFlowProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Instrumented
class ServiceAudience : OpenTokSessionService(), StateFlowProvider, AudienceControls {

    /**
     * No replay and no buffer, so emit suspends until subscribers take the value, and events sent
     * with no subscriber are lost.
     */
    internal val eventFlow = MutableSharedFlow<SessionCommand>()
    lateinit var webSocketClient: MqttConnectionManager

    override fun createServiceIntent(): Intent = Intent(this, ServiceAudience::class.java)

    /**
     * Starts at 0f; as a StateFlow it keeps only the latest value.
     */
    private val volumeFlow = MutableStateFlow(0f)
    private var initialized: Boolean = false
    private val lock = Any()

    @Volatile
    private var sessionComponent: ServiceComponentProvider? = null

    private var connectionMonitor: OpenTokConnectionMonitor? = null
    private var pendingLanguage: LanguageInfo? = null

    /**
     * Fields are assigned before super.onCreate() so they are already set when it runs.
     */
    override fun onCreate() {
        // Field injection runs only once per service instance
        if (!initialized) {
            initialized = true

            // Throws ClassCastException if the component is not this implementation.
            val serviceComponent =
                (getSessionComponent() as ServiceAudienceInjector) as ServiceComponentImpl

            super.settings = serviceComponent.settingsProvider.get()

            super.notificator = Notificator(27, false)

            val singletonComponent = serviceComponent.singletonComponent
            super.localStorage = singletonComponent.localStorageProvider.get()
            this.webSocketClient = singletonComponent.webSocketClientProvider.get()
        }

        super.onCreate()
    }

    private fun connectMqtt() {
        val signalingHandler = AudienceSignalingHandler(
            this, room, webSocketClient, sessionConfig, SignalingCallback(17, this)
        )
        // Forwarding runs in its own coroutine, so this call returns without waiting for messages.
        launch {
            signalingHandler.messageFlow.passToCollector(eventFlow)
        }
    }

    override fun changeLanguage(languageInfo: LanguageInfo) {
        webSocketClient.updateCaptioningTopic(
            languageInfo.langCode, room.event.eventId
        )

        // The caption topic is always updated; captions are fetched now only when connectPending
        // is set, otherwise the language waits in pendingLanguage.
        if (webSocketClient.connectPending) {
            (session as AudienceConnectionManager?)?.fetchCaptions(languageInfo.langCode)
        } else {
            pendingLanguage = languageInfo
        }
    }

    /**
     * Consumes the flag: returns false once and clears it, then true until it is set again.
     */
    override fun takePendingFlag(): Boolean {
        val client = webSocketClient
        return if (client.outgoingFlowStarted) {
            client.outgoingFlowStarted = false
            false
        } else {
            true
        }
    }
    /**
     * While session is null, these session calls do nothing.
     */
    override fun setMuteState(muted: Boolean) {
        (session as AudienceConnectionManager?)?.apply {
            audioSettings.muted = muted
        }
    }
    override fun onBoolStateChanged(enabled: Boolean) {}
    override fun onMicStateChanged(enabled: Boolean) {
        (session as AudienceConnectionManager?)?.sendSessionEvent(
            MicStateEvent(enabled)
        )
    }
    /**
     * Language and AI settings are applied before the change is announced.
     */
    override fun onLanguageChanged(streamId: String, langInfo: LanguageInfo) {
        (session as AudienceConnectionManager?)?.apply {
            currentLanguage = langInfo.langCode
            setAiReverb(langInfo.isAILanguage)
            audioSettings.aiLanguage = langInfo.isAILanguage

            sendSessionEvent(LanguageChangedEvent(streamId))
        }
    }
    override fun onHandRaisedChanged(raised: Boolean) {
        (session as AudienceConnectionManager?)?.sendSessionEvent(
            HandRaisedEvent(raised)
        )
    }
    override fun onPauseRequested() {}
    override fun onStopRequested() {
        (session as AudienceConnectionManager?)?.sendSessionEvent(
            SessionCommand.STOP
        )
    }
    override fun onDisconnectRequested() {
        (session as AudienceConnectionManager?)?.sendSessionEvent(
            SessionCommand.DISCONNECT
        )
    }
    override fun onReconnectRequested() {
        webSocketClient.disconnect()
    }

    override fun getFlowTrigger(): MutableStateFlow<Float> = volumeFlow

    override fun getSessionComponent(): Any {
        if (sessionComponent == null) {
            synchronized(lock) {
                if (sessionComponent == null) {
                    sessionComponent = ServiceComponentProvider(this)
                }
            }
        }
        return sessionComponent!!.getComponentInstance()
    }

    companion object {
    }

}
