package com.lorvotix.seltarix.main.roles.rmtc.service

import android.content.Context
import android.content.Intent
import app.core.ComponentHolder
import app.core.DummyNotificator
import app.core.ListViewContract
import app.core.MicStateChange
import app.core.MuteChange
import app.core.ResetRequest
import app.core.RoleCallbacks
import app.core.ServiceComponentProvider
import app.core.SessionRole
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.connection.monitor.OpenTokConnectionMonitor
import com.lorvotix.seltarix.core.models.LanguageInfo
import com.lorvotix.seltarix.main.service.OpenTokSessionService
import com.lorvotix.seltarix.main.session.audio.AutoVolumeHandler.Task
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class ServiceRmtc : OpenTokSessionService(), ListViewContract, RoleCallbacks {

    val inputFlow = MutableSharedFlow<Any>()
    val primaryVolume = MutableStateFlow(0f)
    val secondaryVolume = MutableStateFlow(0f)
    val audioEvents = MutableSharedFlow<Any>()
    @Volatile
    private var component: ServiceComponentProvider? = null
    private val lock = Any()
    private var injected = false

    override fun getComponentInstance(): Any {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ServiceComponentProvider(this)
                }
            }
        }
        return component!!.getComponentInstance()
    }
    @Inject
    lateinit var webSocketClient: MqttConnectionManager
    lateinit var connectionMonitor: OpenTokConnectionMonitor

    // Announces this client and its mic handling mode over the web socket.
    fun sendConnectPayload() {
        // A null session skips the body. A non-null session of another type throws
        // ClassCastException.
        val manager = session as RmtcConnectionManager?
        if (manager != null) {
            val client = manager.webSocketClient
            val factory = manager.payloadFactory
            client.send(factory.getConnectPayload(manager.userId, manager.currentLanguage(), manager.deviceId))
            // The connect payload is sent before mic handling. Mic handling always sends false,
            // and the master flag comes from the role.
            client.send(factory.getMicHandlingPayload(false, (manager.role as SessionRole).isMaster()))
        }
    }

    override fun onAudioActiveChanged(active: Boolean) {}
    override fun sendMasterLogout() {
        val manager = session as RmtcConnectionManager?
        if (manager != null) {
            val client = manager.webSocketClient
            // Logout goes out only while connected and only for a master role. Otherwise nothing
            // is sent.
            if (client.isConnected() && (manager.role as SessionRole).isMaster()) {
                client.send(manager.payloadFactory.getMasterLogoutPayload())
            }
        }
    }

    override fun showMessage(streamId: String, enabled: Boolean) {}
    override fun handleLanguage(streamId: String, languageInfo: LanguageInfo?) {
        throw NullPointerException()
    }

    override fun onLanguageChanged(languageInfo: LanguageInfo) {
        // The captioning topic updates even when there is no session.
        webSocketClient.updateCaptioningTopic(languageInfo.langCode, getRoom().event.id)
        val manager = session as RmtcConnectionManager?
        if (manager != null) {
            val langCode = languageInfo.langCode
            manager.selectedLanguage = langCode
            // Before joining, the code is only stored. Null or blank codes are stored but never
            // switched to.
            if (manager.isJoined && !langCode.isNullOrBlank()) {
                manager.switchLanguage(langCode)
            }
        }
    }
    override fun updateMicEnabled(isEnabled: Boolean) {
        (session as RmtcConnectionManager?)?.setMicEnabled(isEnabled)

    }

    override fun switchToSourceAudio() {
        val manager = session as RmtcConnectionManager?
        if (manager != null) {
            manager.autoVolumeHandler.runTask(Task.SwitchToSource)
        }
    }

    override fun switchToSecondaryAudio() {
        val manager = session as RmtcConnectionManager?
        if (manager != null) {
            manager.autoVolumeHandler.runTask(Task.SwitchToSecondary)
        }
    }

    override fun dismiss() {}
    override fun leave() {
        (session as RmtcConnectionManager?)?.sendGoodbye()
        webSocketClient.disconnect()}

    override fun setMuted(muted: Boolean) {
        (session as RmtcConnectionManager?)?.dispatch(MuteChange(muted))
    }

    override fun onMicStateChanged(micState: Boolean) {
        (session as RmtcConnectionManager?)?.dispatch(MicStateChange(micState))
    }

    override fun reset() {
        (session as RmtcConnectionManager?)?.dispatch(ResetRequest)
    }

    override fun onCreate() {
        // Field injection, done once before the base service starts.
        if (!injected) {
            // Set before the body runs, so a repeated onCreate skips injection.
            injected = true
            val comp = getComponentInstance() as ComponentHolder
            settings = comp.settingsProvider.get()
            // Assigned before super.onCreate so the base service starts with these fields set.
            super.notificator = DummyNotificator()
            val appComponent = comp.appComponent
            localStorage = appComponent.localStorageProvider.get()
            webSocketClient = appComponent.webSocketClientProvider.get()
        }
        super.onCreate()
    }

    override fun createServiceIntent() = createIntent(this)

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ServiceRmtc::class.java)
    }
}
