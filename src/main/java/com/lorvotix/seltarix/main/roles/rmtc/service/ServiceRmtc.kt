package com.lorvotix.seltarix.main.roles.rmtc.service

import android.content.Context
import android.content.Intent
import app.core.ComponentOwner
import app.core.ConfigHolder
import app.core.ConnectionEvent
import app.core.ListViewContract
import app.core.Notificator
import app.core.PreferenceStore
import app.core.RmtcEvent
import app.core.ServiceComponentProvider
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.subtitles.Subtitle
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ServiceRmtc : OpenTokSessionService(), ListViewContract, ComponentOwner {

    val inputFlow = MutableSharedFlow<Any>()
    val primaryVolume = MutableStateFlow(0f)
    val secondaryVolume = MutableStateFlow(0f)
    val audioEvents = MutableSharedFlow<Any>()

    // What RmtcViewModel collects from its service (attachService).
    val connectionState = MutableSharedFlow<ConnectionEvent>()
    val subtitles = MutableSharedFlow<Subtitle>()
    val autoVolumeState = MutableSharedFlow<Boolean>()
    val connectionEnabled = MutableSharedFlow<Boolean>()
    val sessionEvents = MutableSharedFlow<RmtcEvent>()
    @Volatile
    private var component: ServiceComponentProvider? = null
    private val lock = Any()
    private var injected = false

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
    @Inject
    lateinit var webSocketClient: MqttConnectionManager
    lateinit var connectionMonitor: OpenTokConnectionMonitor

    // Announces this client and its mic handling mode over the web socket.
    fun sendConnectPayload() {
        // A null session skips the body. A non-null session of another type throws
        // ClassCastException.
        // The manager sends the connect payload, then mic handling (always false).
        (session as RmtcConnectionManager?)?.sendConnectPayloads()
    }

    fun onAudioActiveChanged(active: Boolean) {}
    fun sendMasterLogout() {
        // Logout goes out only while the client is up and only for a master room (the manager
        // checks both).
        // Waits on RmtcConnectionManager.sendMasterLogout(): the room in the build has no master
        // flag to check, so the manager does not have it yet:
        // (session as RmtcConnectionManager?)?.sendMasterLogout()
    }

    override fun showMessage(streamId: String, enabled: Boolean) {}
    fun handleLanguage(streamId: String, languageInfo: LanguageInfo?) {
        throw NullPointerException()
    }

    fun onLanguageChanged(languageInfo: LanguageInfo) {
        // The captioning topic updates even when there is no session.
        webSocketClient.updateCaptioningTopic(languageInfo.langCode, getRoom().event.id)
        val manager = session as RmtcConnectionManager?
        if (manager != null) {
            val langCode = languageInfo.langCode
            // Null or blank codes are never switched to.
            if (!langCode.isNullOrBlank()) {
                manager.changeLanguage(languageInfo, incomingSessionId)
            }
        }
    }
    fun updateMicEnabled(isEnabled: Boolean) {
        session?.setMicEnabled(isEnabled)

    }

    /** Source audio: the manager's auto volume off (it exposes no direct switch). */
    fun switchToSourceAudio() {
        (session as RmtcConnectionManager?)?.setAutoVolumeEnabled(false)
    }

    /** Secondary audio: the manager's auto volume on (it exposes no direct switch). */
    fun switchToSecondaryAudio() {
        (session as RmtcConnectionManager?)?.setAutoVolumeEnabled(true)
    }

    override fun dismiss() {}
    fun leave() {
        (session as RmtcConnectionManager?)?.leave()
        webSocketClient.disconnect()}

    override fun setMuted(muted: Boolean) {
        session?.setMicEnabled(!muted)
    }

    fun onMicStateChanged(micState: Boolean) {
        (session as RmtcConnectionManager?)?.publishAudio(micState)
    }

    override fun reset() {
        (session as RmtcConnectionManager?)?.requestConnection(true)
    }

    override fun onCreate() {
        // Field injection, done once before the base service starts.
        if (!injected) {
            // Set before the body runs, so a repeated onCreate skips injection.
            injected = true
            val comp = generatedComponent() as ConfigHolder
            settings = comp.lazyValue.get()
            // Assigned before super.onCreate so the base service starts with these fields set.
            super.notificator = Notificator(27, false)
            val appComponent = comp.source
            localStorage = appComponent.storageProvider.get()
            webSocketClient = appComponent.webSocketClientProvider.get()
        }
        super.onCreate()
    }

    override fun createServiceIntent() = createIntent(this)

    /** The incoming session the view model connected to (RmtcConnectAction's). */
    var incomingSessionId: String = ""

    /** The room with the session tokens the view model fetched, before the session starts. */
    fun updateRoomInfo(room: ModelRoom) {
        setRoom(room)
    }

    // The view model's connect step: the service goes to the foreground, then the action builds
    // the manager, and the manager's flows are collected into the service's.
    fun startSession(action: RmtcConnectAction) {
        incomingSessionId = action.incomingSessionId
        startSession()
        connectSession { action.invoke() as RmtcConnectionManager }
    }

    /** The manager's flows into the service's, each in its own coroutine (RmtcConnectAction). */
    fun collectManagerFlows(manager: RmtcConnectionManager) {
        launch { manager.connectEvents(this@ServiceRmtc) }
        launch { manager.connectStatus(this@ServiceRmtc) }
        launch { manager.connectAudioLevel(this@ServiceRmtc) }
        launch { manager.connectSignals(this@ServiceRmtc) }
        launch { manager.connectCaptions(this@ServiceRmtc) }
    }

    /** The settings storage RmtcConnectAction reads (PreferenceStore). */
    fun getSessionDataStorage(): PreferenceStore = localStorage as PreferenceStore

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ServiceRmtc::class.java)
    }
}
