package com.lorvotix.seltarix.main.roles.audience.service

import android.content.Intent
import app.core.BaseTask
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.PreferenceStore
import app.core.FloorAction
import app.core.LanguageChange
import app.core.LanguageChangedEvent
import app.core.MicrophoneMuteChange
import app.core.Notificator
import app.core.ServiceComponentProvider
import app.core.StateFlowProvider
import app.core.SessionConnectEvent
import app.core.StreamEnabledChange
import app.core.SubtitleService
import app.core.VideoActiveChange
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

@Instrumented
class ServiceAudienceVideo : OpenTokSessionService(), StateFlowProvider, SubtitleService, ComponentOwner {

    private var initialized = false
    private val lock = Any()
    /**
     * Volatile so the double-checked creation in getInjector sees the assigned holder from any
     * thread.
     */
    @Volatile
    private var component: ServiceComponentProvider? = null
    var connectionMonitor: OpenTokConnectionMonitor? = null
    private var pendingLanguage: LanguageInfo? = null
    /** Told the session id each time the listened language's session connects (the view model's connected events). */
    var onSessionConnected: ((String) -> Unit)? = null
    private lateinit var webSocketClient: MqttConnectionManager
    internal val events: MutableSharedFlow<Any> = MutableSharedFlow()
    /** The signals among the events (the view model's collector). */
    val incomingSignals get() = events.filterIsInstance<IncomingSignal>()
    // Audio level forwarded from the connection manager
    internal val volumeLevel = MutableStateFlow(0.0f)

    companion object

    fun getWebSocketClient() = webSocketClient

    /**
     * A null connectionManager makes the call a no-op; a manager of another type throws
     * ClassCastException. The other setters follow the same rule.
     */
    fun setVideoActive(setActive: Boolean) {
        (session as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(VideoActiveChange(setActive))
        }
    }

    fun setAudioActive(setActive: Boolean) {
        (session as AudienceVideoConnectionManager?)?.let {
            it.setMicEnabled(setActive)
        }
    }

    fun requestFloor() {
        (session as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(FloorAction.REQUEST_FLOOR)
        }
    }

    fun requestRaiseHand() {
        (session as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(FloorAction.RAISE_HAND)
        }
    }

    /** The screen's outgoing chat message, queued for the floor session's messenger. */
    fun sendChatMessage(data: ChatOutgoingData) {
        (session as AudienceVideoConnectionManager?)?.sendOutgoingChat(data)
    }

    fun setMicrophoneMuted(muted: Boolean) {
        (session as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(MicrophoneMuteChange(muted))
        }
    }

    fun setStreamEnabled(streamId: String, enabled: Boolean) {
        (session as AudienceVideoConnectionManager?)?.let {
            it.executeStateChange(StreamEnabledChange(streamId, enabled))
        }
    }

    /**
     * Language code and reverb are set before LanguageChange runs (the manager records nothing,
     * so there is no recording flag to set).
     */
    override fun onLanguageChanged(captionId: String, langInfo: LanguageInfo) {
        (session as AudienceVideoConnectionManager?)?.let {
            it.sourceLanguage = langInfo.langCode
            it.setAiReverb(langInfo.isAILanguage)
            it.executeStateChange(LanguageChange(captionId))
        }
    }

    /**
     * The view model's language choice (the screen's switch while connected): the language's
     * session is joined in place of the previous one, and the screen is told the language.
     */
    override fun selectLanguage(language: LanguageInfo) {
        val sessionId = getRoom().sessions.firstOrNull { it.language.code == language.langCode }?.streamSessionId ?: return
        (session as AudienceVideoConnectionManager?)?.changeLanguage(sessionId, language)
        launch { events.emit(LanguageChangedEvent(language)) }
    }

    override fun setMuteState(muted: Boolean) {
        (session as AudienceVideoConnectionManager?)?.setAudioEnabled(!muted)
    }

    override fun setAutoVolumeEnabled(enabled: Boolean) {
        (session as AudienceVideoConnectionManager?)?.setAutoVolumeEnabled(enabled)
    }

    /**
     * Builds the connection manager over the service's settings, room, MQTT client and storage,
     * wires its flows into this service, then dispatches the connect for the session. The session
     * runs in the foreground from here.
     */
    fun connect(sessionId: String) {
        startSession()
        connectSession {
            val manager = AudienceVideoConnectionManager(this, settings, getRoom(), getWebSocketClient(), localStorage as SessionDataStorage)
            manager.bgMusicListener = ConnectLoudspeakerCallback(this)
            manager.onConnected = onSessionConnected
            // A null monitor on the service leaves the manager's own field as it is.
            connectionMonitor?.let { manager.connectionMonitor = it }
            launch { passSignalsToEvents(manager, this@ServiceAudienceVideo) }
            launch { bridgeStatusToVolume(manager, this@ServiceAudienceVideo) }
            launch { collectCaptions(manager, this@ServiceAudienceVideo) }
            launch { manager.sessionEvents.collect { events.emit(it) } }
            manager.executeStateChange(SessionConnectEvent(sessionId))
            manager
        }
    }

    override fun onCreate() {
        // The guard makes this setup run once per instance. These fields are assigned before
        // super.onCreate().
        if (!initialized) {
            initialized = true
            val injector = generatedComponent() as ConfigHolder
            settings = injector.lazyValue.get()
            notificator = Notificator(27, false)
            localStorage = injector.source.storageProvider.get()
            webSocketClient = injector.source.webSocketClientProvider.get()
            // The session's room: the one the view model joins (cached by UseCaseGetRoom).
            (localStorage as PreferenceStore).cachedRoom?.let { setRoom(it) }
        }
        super.onCreate()
    }

    override fun createServiceIntent(): Intent {
        return Intent(this, ServiceAudienceVideo::class.java)
    }

    /**
     * The MQTT side of the session: the client connects (or reconnects) for the event, and
     * captions of the language listened to come on its captioning topic.
     */
    fun connectMqtt() {
        launch {
            getWebSocketClient().reconnect(object : BaseTask() {
                /** The host's hello makes the client ready (connectPending): the waiting captions language is fetched. */
                override fun onHello(message: String) {
                    pendingLanguage?.let { pendingLanguage = null; switchLanguage(it) }
                }
            }, getRoom().event.id)
        }
    }

    /**
     * Returns true only when the outgoing flow had not started. A started flag is cleared, so the
     * next call returns true.
     */
    fun consumePendingReconnect(): Boolean {
        val client = this.getWebSocketClient()
        val started = client.outgoingFlowStarted
        if (started) {
            client.outgoingFlowStarted = false
        }
        return !started
    }

    fun switchLanguage(languageInfo: LanguageInfo) {
        this.getWebSocketClient().updateCaptioningTopic(
            languageInfo.langCode,
            getRoom().event.id
        )
        // When connectPending is true, captions for the new code are fetched now. Otherwise the
        // language is stored.
        if (this.getWebSocketClient().connectPending) {
            (session as AudienceVideoConnectionManager?)?.fetchCaptions(languageInfo.langCode)
        } else {
            // Applied once the client reports it is ready
            pendingLanguage = languageInfo
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked creation of the component holder
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ServiceComponentProvider(this)
                }
            }
        }
        // Non-null here, because the block above assigns it when it was null.
        return component!!.generatedComponent()
    }

    override fun stateFlow(): StateFlow<Float> = volumeLevel

    fun onConnectionEstablished() {
    }

}
