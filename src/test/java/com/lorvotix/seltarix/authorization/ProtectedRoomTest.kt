package com.lorvotix.seltarix.authorization

import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.tap
import androidx.navigation.fragment.NavHostFragment
import app.core.EnterPasswordDialog
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.DialogEnterPasswordBinding
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/**
 * A password room from the launcher (the PIN room: SignInFromStartTest.pinRoomEntersWithItsPin): the
 * token and the name typed into the login screen; the login's "Password required" opens the password
 * dialog, whose password logs in again (the login screen's TokenResultListener): a wrong one shows its
 * error and the dialog again, the right one opens the room.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectedRoomTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun passwordRoomEntersWithItsPassword() {
        val activity = StartSupport.launch(server, "tcp://127.0.0.1:1883").get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        awaitTrue("login screen") { host.childFragmentManager.primaryNavigationFragment?.view != null }
        val screen = host.childFragmentManager.primaryNavigationFragment as FragmentEnterToken
        val login = FragmentEnterTokenBinding.bind(screen.requireView())
        login.etEnterToken.setText("pass01")
        tap(login.btnConnect)
        awaitTrue("name request") { login.etEnterToken2.isShown && login.btnConnect2.isEnabled }
        login.etEnterToken2.setText("Pat")
        tap(login.btnConnect2)
        awaitTrue { login.errorMessages.text.toString() == "Password required" }

        val first = enterPassword(screen, "wrong-pass", null)
        awaitTrue { login.errorMessages.text.toString() == "Wrong password" }
        enterPassword(screen, "s3cret-pass", first)
        awaitTrue("room screen") { host.navController.currentDestination?.id != R.id.login }
        assertEquals("Password Room", (screen.viewModel.resultLiveData.value as ModelRoom).event.displayName)
    }

    /** The password dialog the login screen shows (another than [shown]): [password] typed, its login button tapped. */
    private fun enterPassword(screen: FragmentEnterToken, password: String, shown: EnterPasswordDialog?): EnterPasswordDialog {
        val dialog = { screen.childFragmentManager.findFragmentByTag(EnterPasswordDialog::class.java.name) as EnterPasswordDialog? }
        awaitTrue("password dialog") { dialog().let { it != null && it !== shown && it.dialog?.isShowing == true } }
        val open = dialog()!!
        DialogEnterPasswordBinding.bind(open.requireView()).apply {
            etPassword.setText(password)
            tap(btnLogin)
        }
        return open
    }
}
