package com.lorvotix.seltarix.main.roles.captions.service

import android.content.Intent
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.core.utils.passToCollector
import com.lorvotix.seltarix.main.roles.audience.service.AudienceSignalingHandler
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.core.ChangeLanguageAction
import shared.ComponentHolder
import shared.ServiceCaptioningInjector
import shared.ServiceComponentImpl
import app.core.ServiceComponentProvider
import shared.ServiceHelper
import shared.SessionControls

/**
 * Service for captioning
 */
@Instrumented
class ServiceCaptioning :
    OpenTokSessionService(),
    SessionControls,
    ComponentHolder {
    companion object

    /**
     * Holds the previous handler so a later connectMqtt call can cancel it.
     */
    private var mqttConnection: AudienceSignalingHandler? = null
    val messageFlow = MutableSharedFlow<Any>()

    lateinit var webSocketClient: MqttConnectionManager

    @Volatile
    private var componentManager: ServiceComponentProvider? = null

    private val lock = Any()

    override fun getComponentInstance(): Any {
        // Double-checked locking: the field is @Volatile, so only one provider is ever created
        // even when threads race here.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentProvider(this)
                }
            }
        }
        return componentManager!!.getComponentInstance()
    }

    private var initialized = false

    override fun onCreate() {
        // Keeps injection to a single run if onCreate is called again.
        if (!initialized) {
            initialized = true
            // Injects the dependencies from the generated service component
            val component = getComponentInstance() as ServiceCaptioningInjector as ServiceComponentImpl
            sessionRepository = component.sessionRepositoryProvider.get()
            serviceHelper = ServiceHelper(27, false)
            val singletonComponent = component.singletonComponent
            localStorage = singletonComponent.localStorageProvider.get()
            webSocketClient = singletonComponent.webSocketClientProvider.get()
        }
        super.onCreate()
    }

    override fun createServiceIntent(): Intent {
        return Intent(this, ServiceCaptioning::class.java)
    }

    override fun onSessionConnected() {}

    fun connectMqtt() {
        // Cancelling first keeps a single handler feeding messageFlow.
        mqttConnection?.cancel()
        val mqttConnection = AudienceSignalingHandler(this, room, webSocketClient, localStorage)
        launch {
            mqttConnection.messageFlow.passToCollector(messageFlow)
        }
        // The field is set only after forwarding is launched; the local name shadows it until
        // then.
        this.mqttConnection = mqttConnection
    }

    /**
     * Every read returns a new flow fixed at 0.0, and nothing ever updates it.
     */
    override val stateFlow: StateFlow<Float>
        get() = MutableStateFlow(0.0f)

    override fun setSpeakerMuted(isSpeakerMuted: Boolean) {}

    override fun setMirroring(isMirroring: Boolean) {}

    override fun onSessionDisconnected() {}

    override fun setVideoPaused(isVideoPaused: Boolean) {}

    override fun changeParticipantLanguage(
        participantId: String?,
        langInfo: LanguageInfo
    ) {}

    override fun leaveSession() {
        (session as CaptioningConnectionManager?)?.sendGoodbye()
        webSocketClient.disconnect()
    }

    override fun switchCamera() {}

    override fun changeLanguage(languageInfo: LanguageInfo) {
        val manager = session as CaptioningConnectionManager?
        manager?.fetchCaptions(languageInfo.langCode)
        webSocketClient.updateCaptioningTopic(languageInfo.langCode, room.event.id)
    }

    fun updateSessionsForLanguage(langInfo: LanguageInfo) {
        val sc = session as CaptioningConnectionManager?
        if (sc != null) {
            sc.roomData.sessions.forEach {
                if (it.language.langName == langInfo.langCode) {
                    val action = ChangeLanguageAction(sc.sessionStreams.find(it.streamSessionId))
                    // Every session whose language matches launches its own change action.
                    sc.launch { action.execute(sc) }
                }
            }
        }
    }

    override fun shouldReconnect(): Boolean {
        // The first check after the outgoing flow starts clears the flag and declines to
        // reconnect; later checks return true.
        return if (webSocketClient.outgoingFlowStarted) {
            webSocketClient.outgoingFlowStarted = false
            false
        } else {
            true
        }
    }
}
