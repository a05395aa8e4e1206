package com.lorvotix.seltarix.app

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.core.EnterPinDialog
import app.core.SharedPrefsHolder
import com.google.gson.JsonObject
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.opentok.android.OpentokError
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.opentok.android.Session
import com.opentok.android.Stream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import stubs.backend.BackendServer

/** Points the app at the stand-ins on this machine through the settings ServerConfigProvider reads. */
object StartSupport {
    fun pointAppAt(server: BackendServer, mqttUrl: String = "tcp://127.0.0.1:1883") {
        val edit = SharedPrefsHolder(RuntimeEnvironment.getApplication()).preferences.edit()
        for (host in listOf("default", "reserve")) {
            edit.putString("${host}_inter_service_api_url_key", server.apiUrl())
                .putString("${host}_stat_service_api_url_key", server.statUrl())
                .putString("${host}_url_key", server.baseUrl())
                .putString("${host}_mqtt", mqttUrl)
                .putString("${host}_seltarix_pin_pattern", "127.0.0.1")
                .putString("${host}_seltarix_sha256_fingerprint", "none")
        }
        edit.commit()
    }

    /** The plain event gets a PIN, as a host's console asks for one; with a PIN stored the app keeps its saved state when recreated. */
    fun pinPlainEvent(server: BackendServer) {
        server.store().pinCode(server.store().login(JsonObject().apply { addProperty("token", "plain01") })["token"] as String)
    }

    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), AppMainActivity::class.java.name)

    /** The app, pointed at the stand-ins, started from the launcher. */
    fun launch(server: BackendServer, mqttUrl: String): ActivityController<AppMainActivity> {
        pointAppAt(server, mqttUrl)
        return Robolectric.buildActivity(AppMainActivity::class.java, launcherIntent()).setup()
    }

    /** Launcher ([launched]), then the sign-in with [token] as [name] (and [pin]) typed into the login screen: the room the program fetched. */
    fun signIn(server: BackendServer, mqttUrl: String, token: String, name: String, pin: String? = null, launched: ActivityController<AppMainActivity> = launch(server, mqttUrl)): Pair<AppMainActivity, ModelRoom> {
        val activity = launched.get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        awaitTrue("login screen") { host.childFragmentManager.primaryNavigationFragment?.view != null }
        val screen = host.childFragmentManager.primaryNavigationFragment as FragmentEnterToken
        val login = FragmentEnterTokenBinding.bind(screen.requireView())
        login.etEnterToken.setText(token)
        tap(login.btnConnect)
        awaitTrue("name request") { login.etEnterToken2.isShown && login.btnConnect2.isEnabled }
        login.etEnterToken2.setText(name)
        tap(login.btnConnect2)
        if (pin != null) {
            awaitTrue("PIN dialog") { (screen.childFragmentManager.findFragmentByTag(EnterPinDialog::class.java.name) as EnterPinDialog?)?.dialog?.isShowing == true }
            val dialog = (screen.childFragmentManager.findFragmentByTag(EnterPinDialog::class.java.name) as EnterPinDialog).binding
            dialog.pinInput.setText(pin)
            tap(dialog.button)
        }
        awaitTrue("room screen") { host.navController.currentDestination?.id != R.id.login }
        return activity to screen.viewModel.resultLiveData.value as ModelRoom
    }

    /** A user's tap: only on a view that is shown and enabled. */
    fun tap(view: View?) {
        check(view != null && view.isShown && view.isEnabled) { "${view?.javaClass?.simpleName} ${view?.id} is not shown and enabled" }
        view.performClick()
    }

    /** The service as the system runs it; binding it (as the view models do) hands out its binder. Unless [create], the caller creates it (as a screen's binding does once the room is cached). */
    inline fun <reified S : Service> runService(create: Boolean = true): ServiceController<S> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, S::class.java)
        val controller = Robolectric.buildService(S::class.java, intent)
        if (create) controller.create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, S::class.java), controller.get().onBind(intent))
        return controller
    }

    /** An OpenTok session listener doing only what it is given. */
    fun sessionListener(connected: (Session) -> Unit = {}, received: (Stream) -> Unit = {}, dropped: (Stream) -> Unit = {}) = object : Session.SessionListener {
        override fun onConnected(session: Session) = connected(session)
        override fun onDisconnected(session: Session) {}
        override fun onStreamReceived(session: Session, stream: Stream) = received(stream)
        override fun onStreamDropped(session: Session, stream: Stream) = dropped(stream)
        override fun onError(session: Session, error: OpentokError) {}
    }
}

/** Debian's mosquitto on a free loopback port, a test's MQTT broker: ready (its port accepts connections) once made. */
class MosquittoBroker {
    val port = java.net.ServerSocket(0).use { it.localPort }
    private val process = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()

    init {
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { java.net.Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for mosquitto on $port" }
            Thread.sleep(20)
        }
    }

    fun destroy() = process.destroy()
}
