package com.lorvotix.seltarix.main.roles.captions.service

import android.content.Intent
import app.core.BaseTask
import app.core.PreferenceStore
import app.core.RoomConfig
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.ServiceComponentProvider
import app.core.Notificator

/**
 * Service for captioning
 */
@Instrumented
class ServiceCaptioning :
    OpenTokSessionService(),
    ComponentOwner {
    companion object

    /**
     * Holds the previous forwarding job so a later connect call can cancel it.
     */
    private var mqttConnection: Job? = null
    val messageFlow = MutableSharedFlow<IncomingSignal>()

    lateinit var webSocketClient: MqttConnectionManager

    @Volatile
    private var componentManager: ServiceComponentProvider? = null

    private val lock = Any()

    override fun generatedComponent(): Any {
        // Double-checked locking: the field is @Volatile, so only one provider is ever created
        // even when threads race here.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentProvider(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    private var initialized = false

    override fun onCreate() {
        // Keeps injection to a single run if onCreate is called again.
        if (!initialized) {
            initialized = true
            // Injects the dependencies from the generated service component
            val component = generatedComponent() as ConfigHolder
            settings = component.lazyValue.get()
            notificator = Notificator(27, false)
            val singletonComponent = component.source
            localStorage = singletonComponent.storageProvider.get()
            webSocketClient = singletonComponent.webSocketClientProvider.get()
            // The session's room: the one the view model joins (cached by UseCaseGetRoom).
            (localStorage as PreferenceStore).cachedRoom?.let { setRoom(it) }
        }
        super.onCreate()
    }

    override fun createServiceIntent(): Intent {
        return Intent(this, ServiceCaptioning::class.java)
    }

    fun onSessionConnected() {}

    /**
     * The audience signaling on the MQTT client (AudianceSignalingHandler.kt's handleSignaling):
     * a live client gets the hello at once; otherwise it connects with the goodbye as its last
     * will and sends the hello once connected.
     */
    fun connectMqtt() {
        val storage = localStorage as PreferenceStore
        val payloads = PayloadFactory(RoomConfig(this, getRoom(), storage).key, storage)
        if (webSocketClient.isConnected()) {
            webSocketClient.publishToMain(payloads.getHelloPayload())
        } else {
            webSocketClient.connect(
                "interpreter",
                payloads.getGoodbyePayload(),
                object : BaseTask() {
                    override fun onConnected() {
                        webSocketClient.publishToMain(payloads.getHelloPayload())
                    }
                },
                getRoom().event.id,
            )
        }
    }

    /** Whether the view model started captioning on this service (startCaptioning). */
    var captioningStarted = false

    /**
     * The view model's connect: the session is created once (connectSession), and its signals
     * are forwarded into messageFlow.
     */
    fun connect() {
        connectSession {
            CaptioningConnectionManager(this, getRoom(), webSocketClient, localStorage as PreferenceStore)
        }
        // Cancelling first keeps a single forwarder feeding messageFlow.
        mqttConnection?.cancel()
        val manager = session as CaptioningConnectionManager
        val mqttConnection = launch {
            manager.receivedSignals.collect { messageFlow.emit(it) }
        }
        this.mqttConnection = mqttConnection
    }

    /** Starts captioning on the session; the session runs in the foreground from here. */
    fun startCaptioning() {
        captioningStarted = true
        startSession()
        (session as CaptioningConnectionManager?)?.startCaptioning()
    }

    /** The view model's stop: captioning ends and the session leaves. */
    fun stop() {
        captioningStarted = false
        leaveSession()
        stopSession()
    }

    /**
     * Every read returns a new flow fixed at 0.0, and nothing ever updates it.
     */
    val stateFlow: StateFlow<Float>
        get() = MutableStateFlow(0.0f)

    fun setSpeakerMuted(isSpeakerMuted: Boolean) {}

    fun setMirroring(isMirroring: Boolean) {}

    fun onSessionDisconnected() {}

    fun setVideoPaused(isVideoPaused: Boolean) {}

    fun changeParticipantLanguage(
        participantId: String?,
        langInfo: LanguageInfo
    ) {}

    fun leaveSession() {
        (session as CaptioningConnectionManager?)?.stopCaptioningTask()
        webSocketClient.disconnect()
    }

    fun switchCamera() {}

    /** The screen's outgoing chat, sent on the session's floor messenger. */
    fun sendChat(data: ChatOutgoingData) {
        (session as CaptioningConnectionManager?)?.sendChatMessage(data)
    }

    fun changeLanguage(languageInfo: LanguageInfo) {
        val manager = session as CaptioningConnectionManager?
        manager?.requestSessionsForLanguage(languageInfo)
        webSocketClient.updateCaptioningTopic(languageInfo.langCode, getRoom().event.id)
    }

    fun shouldReconnect(): Boolean {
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
