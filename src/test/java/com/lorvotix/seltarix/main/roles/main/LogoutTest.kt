package com.lorvotix.seltarix.main.roles.main

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.app.StartSupport.tap
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.openShell
import com.lorvotix.seltarix.app.leaveThroughToolbar
import com.lorvotix.seltarix.app.shellOf
import com.lorvotix.seltarix.app.showRoleScreen
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.app.awaitFrames
import com.lorvotix.seltarix.main.databinding.IncludeBottomControlPanelSpeakerBinding
import com.seltarix.seltarix.databinding.IncludeBottomControlPanelInterpreterBinding
import com.lorvotix.seltarix.app.AppMainActivity
import app.core.EnterPinDialog
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.seltarix.seltarix.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import android.content.DialogInterface
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter
import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter
import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.opentok.android.Connection
import com.opentok.android.Session
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.lorvotix.seltarix.main.session.BaseVmSession
import stubs.backend.BackendServer

/**
 * From the shell: the toolbar's leave asks to confirm, and leaving ends at the login with the
 * logout log. Forced: the event's end reaches the speaker over MQTT, a moderator's logout the
 * interpreter and the RMTC over the floor session, and each ends at the login with the log.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    /**
     * From the start: the speaker leaves with the settings panel's leave button (the toolbar's settings button opens it) and confirms; the shell goes to the login and the backend hears the logout.
     * After it: signing in again in the same run, to a PIN room's speaker token, opens the PIN dialog; a wrong PIN shows its error and the dialog again, the right one opens the speaker screen.
     */
    @Test
    fun theToolbarsLeaveConfirmedEndsAtTheLoginWithTheLogoutLog() {
        StartSupport.runService<ServiceSpeaker>()
        val shell = openShell(server, "S-plain01")
        val host = shell.parentFragment as NavHostFragment
        awaitTrue("speaker screen") { (shell.mainScreen as? FragmentSpeaker)?.view != null }
        leaveThroughToolbar(shell)
        awaitLoginWithLogoutLog(host)

        val screen = host.childFragmentManager.primaryNavigationFragment as FragmentEnterToken
        val login = FragmentEnterTokenBinding.bind(screen.requireView())
        login.etEnterToken.setText("S-pin01")
        tap(login.btnConnect)
        awaitTrue("name request") { login.etEnterToken2.isShown && login.btnConnect2.isEnabled }
        login.etEnterToken2.setText("Alice")
        tap(login.btnConnect2)
        val pinDialog = { (screen.childFragmentManager.findFragmentByTag(EnterPinDialog::class.java.name) as EnterPinDialog?)?.takeIf { it.dialog?.isShowing == true } }
        for ((pin, error) in listOf("0000" to "PIN required", "4321" to "Wrong PIN")) {
            awaitTrue("PIN dialog after $error") { login.errorMessages.text.toString() == error && pinDialog() != null }
            pinDialog()!!.binding.pinInput.setText(pin)
            tap(pinDialog()!!.binding.button)
        }
        val next = shellOf(screen.requireActivity() as AppMainActivity)
        awaitTrue("PIN room's speaker screen") { (next.mainScreen as? FragmentSpeaker)?.view != null && next.viewModel.preferences.cachedRoom?.event?.id == "evt-pin" }
    }

    /** The listener leaves (the back key) as soon as the shell shows, its pager on Chat and the audio page not shown yet: the shell leaves for the login with the logout log. */
    @Test
    fun anImmediateLeaveEndsAtTheLoginWithTheLogoutLog() {
        val shell = openShell(server, "plain01")
        shell.requireActivity().onBackPressedDispatcher.onBackPressed()
        awaitLoginWithLogoutLog(shell.parentFragment as NavHostFragment)
    }

    /** The host ends the event (LOGOUT_FROM_SESSION on the speaker's MQTT topic, mosquitto) while the speaker is on the floor; the shell leaves for the login with the logout log. */
    @Test
    fun theEventsEndSendsTheSpeakerBackToTheLogin() {
        val broker = MosquittoBroker()
        val port = broker.port
        try {
            val app = RuntimeEnvironment.getApplication()
            // Created once the room is cached, as the screen's binding creates it.
            val service = StartSupport.runService<ServiceSpeaker>(create = false)
            val shell = openShell(server, "S-plain01", "tcp://127.0.0.1:$port")
            val host = shell.parentFragment as NavHostFragment
            service.create()
            awaitTrue("speaker screen") { (shell.mainScreen as? FragmentSpeaker)?.view != null }
            val vm = (shell.mainScreen as FragmentSpeaker).speakerViewModel
            awaitTrue("service bound") { vm.speakerService != null }
            // The user allows the microphone and camera when the system asks.
            shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Speaker))
            tap(IncludeBottomControlPanelSpeakerBinding.bind(shell.mainScreen.requireView()).btnIncomingLanguage)
            tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, vm.room.sessions.first { it.isFloor }.language.name)
            awaitFrames("on the floor") { vm.speakerService!!.hasSession() }
            MqttClient("tcp://127.0.0.1:$port", "host", MemoryPersistence()).run {
                connect()
                publish(PreferenceStore(SharedPrefsHolder(app)).userId!!, """{"type":"LOGOUT_FROM_SESSION"}""".toByteArray(), 1, true)
                disconnect()
            }
            awaitLoginWithLogoutLog(host)
        } finally {
            broker.destroy()
        }
    }

    /** A moderator logs the interpreter out (user-force-logout on the floor, the OpenTok stand-in); the notification's OK leaves for the login with the logout log. */
    @Test
    fun theInterpretersForceLogoutNotificationLeavesForTheLogin() {
        val service = StartSupport.runService<ServiceInterpreter>(create = false)
        val shell = openShell(server, "I-plain01")
        val host = shell.parentFragment as NavHostFragment
        service.create()
        awaitTrue("interpreter screen") { (shell.mainScreen as? FragmentInterpreter)?.view != null }
        val vm = (shell.mainScreen as FragmentInterpreter).interactionViewModel
        awaitTrue("service bound") { vm.interpreterService != null }
        val floor = vm.room.sessions.first { it.isFloor }
        val (moderator, connections) = moderatorOn(floor.streamSessionId)
        val controls = IncludeBottomControlPanelInterpreterBinding.bind(shell.mainScreen.requireView())
        tap(controls.buttonInLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, floor.language.name)
        tap(controls.buttonOutLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, vm.outgoingLanguages.first { it.langCode != floor.language.code }.langCode)
        awaitTrue("on the floor") { connections.isNotEmpty() }

        moderator.sendSignal("user-force-logout", """{"connectionId":"${connections.single().connectionId}"}""", connections.single())
        val notification = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.findViewById<TextView>(android.R.id.message)?.text == shell.getString(R.string.logged_out) } }
        awaitTrue("force-logout notification") { notification()?.isShowing == true }
        tap(notification()!!.getButton(DialogInterface.BUTTON_POSITIVE))

        awaitLoginWithLogoutLog(host)
    }

    /** A moderator logs the RMTC out (user-force-logout on the floor it publishes into, the OpenTok stand-in); the shell leaves for the login with the logout log. */
    @Test
    fun theRmtcsForceLogoutSendsItBackToTheLogin() {
        val service = StartSupport.runService<ServiceRmtc>(create = false)
        val shell = openShell(server, "R-plain01")
        val host = shell.parentFragment as NavHostFragment
        service.create()
        showRoleScreen(shell)
        val screen = shell.mainScreen as FragmentRMTC
        awaitTrue("service bound") { screen.view != null && screen.viewModel.rmtcService === service.get() }
        val floor = screen.viewModel.room.sessions.first { it.isFloor }
        val (moderator, connections) = moderatorOn(floor.streamSessionId)
        tap(screen.binding.buttonIncomingLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, "Spanish")
        awaitTrue("on the floor") { connections.isNotEmpty() }

        moderator.sendSignal("user-force-logout", """{"connectionId":"${connections.single().connectionId}"}""", connections.single())
        awaitLoginWithLogoutLog(host)
    }

    /** The shell has left for the login, and the backend has Alice's logout log. */
    private fun awaitLoginWithLogoutLog(host: NavHostFragment) {
        awaitTrue("login", passingMillis = 16) { host.childFragmentManager.primaryNavigationFragment is FragmentEnterToken }
        awaitTrue("logout log") { server.store().logs("evt-plain").any { it["kind"] == "logout" && "Alice" in it["body"].toString() } }
    }

    /** A moderator connected to [sessionId] (the OpenTok stand-in), with the connections it sees. */
    private fun moderatorOn(sessionId: String): Pair<Session, List<Connection>> {
        val connections = CopyOnWriteArrayList<Connection>()
        val moderator = Session.Builder(RuntimeEnvironment.getApplication(), "stub-api-key", sessionId).build()
        moderator.setConnectionListener(object : Session.ConnectionListener {
            override fun onConnectionCreated(session: Session, connection: Connection) { connections.add(connection) }
            override fun onConnectionDestroyed(session: Session, connection: Connection) {}
        })
        moderator.connect("T1==$sessionId:moderator")
        return moderator to connections
    }
}
