package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Intent
import app.core.BaseTask
import app.core.PreferenceStore
import app.core.RoomConfig
import app.core.SessionConnectEvent
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.AudioLevelTask
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.newrelic.agent.android.instrumentation.Instrumented
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.Notificator
import app.core.ServiceComponentProvider
import app.core.SessionCommand
import app.core.StateFlowProvider
import app.core.SubtitleService
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Instrumented
class ServiceAudience : OpenTokSessionService(), StateFlowProvider, SubtitleService, ComponentOwner {

    /**
     * No replay and no buffer, so emit suspends until subscribers take the value, and events sent
     * with no subscriber are lost.
     */
    internal val commandFlow = MutableSharedFlow<SessionCommand>()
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

    var connectionMonitor: OpenTokConnectionMonitor? = null
    private var pendingLanguage: LanguageInfo? = null
    /** Told the session id each time a language's session connects (the view model's connected events). */
    var onSessionConnected: ((String) -> Unit)? = null
    /** Told each caption line of the captions language (the view model's subtitles). */
    var onCaption: ((IncomingSignal.CaptionTextMessage) -> Unit)? = null
    /** Told each signal of the session (the view model's signal handling). */
    var onSignal: ((IncomingSignal) -> Unit)? = null

    /**
     * Fields are assigned before super.onCreate() so they are already set when it runs.
     */
    override fun onCreate() {
        // Field injection runs only once per service instance
        if (!initialized) {
            initialized = true

            // Throws ClassCastException if the component is not this implementation.
            val serviceComponent = generatedComponent() as ConfigHolder

            super.settings = serviceComponent.lazyValue.get()

            super.notificator = Notificator(27, false)

            val singletonComponent = serviceComponent.source
            super.localStorage = singletonComponent.storageProvider.get()
            this.webSocketClient = singletonComponent.webSocketClientProvider.get()
            // The session's room: the one the view model joins (cached by UseCaseGetRoom).
            (localStorage as PreferenceStore).cachedRoom?.let { setRoom(it) }
        }

        super.onCreate()
    }

    /**
     * The audience signaling (AudianceSignalingHandler.kt's handleSignaling, on the MQTT client):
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

                    /** The host's hello makes the client ready (connectPending): the waiting captions language is fetched. */
                    override fun onHello(message: String) {
                        pendingLanguage?.let { pendingLanguage = null; changeLanguage(it) }
                    }
                },
                getRoom().event.id,
            )
        }
    }

    /**
     * Connects the language's session (the view model's connect; the decompiled form built it as
     * AudienceServiceConnector case 0 and ServiceAudience$connect$1$1$N). The collectors are
     * launched and the monitor attached before the connect event is dispatched. The session runs
     * in the foreground from here.
     */
    fun connect(sessionId: String) {
        startSession()
        connectSession {
            AudienceConnectionManager(this, settings, getRoom(), webSocketClient, localStorage as PreferenceStore).also { manager ->
                manager.bgMusicListener = ::applyLoudspeakerPreference
                manager.sessions.onConnected = onSessionConnected
                launch { manager.status.collect { volumeFlow.value = it } }
                launch { collectCaptions(manager, this@ServiceAudience) }
                launch { manager.signalFlow.collect { onSignal?.invoke(it) } }
                connectionMonitor?.let { manager.connectionMonitor = it }
                manager.dispatch(SessionConnectEvent(sessionId))
            }
        }
    }

    fun changeLanguage(languageInfo: LanguageInfo) {
        webSocketClient.updateCaptioningTopic(
            languageInfo.langCode, getRoom().event.id
        )

        // The caption topic is always updated; captions are fetched now only when connectPending
        // is set, otherwise the language waits in pendingLanguage (fetched on the host's hello).
        if (webSocketClient.connectPending) {
            (session as AudienceConnectionManager?)?.requestCaptions(languageInfo.langCode)
        } else {
            pendingLanguage = languageInfo
        }
    }

    /**
     * Consumes the flag: returns false once and clears it, then true until it is set again.
     */
    fun takePendingFlag(): Boolean {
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
        (session as AudienceConnectionManager?)?.setMuted(muted)
    }
    fun onBoolStateChanged(enabled: Boolean) {}
    fun onMicStateChanged(enabled: Boolean) {
        (session as AudienceConnectionManager?)?.setMicEnabled(enabled)
    }
    /**
     * Language and AI settings are applied before the change is announced.
     */
    override fun onLanguageChanged(streamId: String, langInfo: LanguageInfo) {
        (session as AudienceConnectionManager?)?.apply {
            sourceLanguage = langInfo.langCode
            setAiReverb(langInfo.isAILanguage)
            payloadFlags.aiEnabled = langInfo.isAILanguage

            // The language's session is connected in place of the previous one.
            dispatch(SessionConnectEvent(streamId))
        }
    }

    /**
     * The view model's language choice (the screen's channel switch while connected): the
     * language's session is listened to in place of the current one.
     */
    override fun selectLanguage(language: LanguageInfo) {
        val sessionId = getRoom().sessions.firstOrNull { it.language.code == language.langCode }?.streamSessionId ?: return
        onLanguageChanged(sessionId, language)
    }

    /** Auto volume is the session's: the listened streams' levels feed its level while it is on. */
    override fun setAutoVolumeEnabled(enabled: Boolean) {
        (session as AudienceConnectionManager?)?.sessions?.autoVolume = enabled
    }

    /** The screen's outgoing chat message (the first form's ChatMessageUpdate), queued for the session's messenger. */
    fun sendChatMessage(data: ChatOutgoingData) {
        (session as AudienceConnectionManager?)?.sessions?.chatTasks?.trySend(AudioLevelTask.ChatTask.Outgoing(data))
    }

    fun onPauseRequested() {}
    override fun onStopRequested() {
        (session as AudienceConnectionManager?)?.dispatch(
            SessionCommand.STOP
        )
    }
    fun onDisconnectRequested() {
        (session as AudienceConnectionManager?)?.dispatch(
            SessionCommand.DISCONNECT
        )
    }
    fun onReconnectRequested() {
        webSocketClient.disconnect()
    }

    fun getFlowTrigger(): MutableStateFlow<Float> = volumeFlow

    override fun stateFlow(): StateFlow<Float> = volumeFlow

    /** The OpenTok session of the language is left before the manager is let go. */
    override fun disconnect() {
        (session as AudienceConnectionManager?)?.sessions?.disconnect()
        super.disconnect()
    }

    override fun generatedComponent(): Any {
        if (sessionComponent == null) {
            synchronized(lock) {
                if (sessionComponent == null) {
                    sessionComponent = ServiceComponentProvider(this)
                }
            }
        }
        return sessionComponent!!.generatedComponent()
    }

    companion object {
    }

}
