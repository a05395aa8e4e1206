package com.lorvotix.seltarix.authorization

import com.lorvotix.seltarix.app.StartSupport.tap
import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.core.ChatFragment2
import app.core.EnterPasswordDialog
import app.core.NameState
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import app.core.UiMessage
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.authorization.ui.TokenResultListener
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.seltarix.seltarix.databinding.DialogEnterPasswordBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J4 protected rooms against the backend stand-in: the login of a PIN room is refused with "PIN
 * required"; the PIN dialog's result (TokenResultListener, as the login screen registers it) logs
 * in again with the PIN: a wrong one shows its error, the right one enters. A password room enters
 * through the password dialog the same way. The login view model is built by hand as
 * SwitchingProvider case 12 builds it; the dialogs are shown in a plain activity (the login screen
 * waits on the Hilt wiring).
 */
@RunWith(RobolectricTestRunner::class)
class ProtectedRoomTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun rightPinEntersWrongPinShowsItsError() {
        val app: Application = RuntimeEnvironment.getApplication()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        val rig = LoginRig(server, storage)
        val login = rig.enterTokenViewModel(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val retry = { secret: String -> login.loginToEventNoMfa(login.token, "Pat", secret) }
        fragments.setFragmentResultListener("enterPinSave", activity) { key, bundle -> TokenResultListener(1, retry).restoreState(key, bundle) }
        fragments.setFragmentResultListener("enterPasswordSave", activity) { key, bundle -> TokenResultListener(0, retry).restoreState(key, bundle) }

        login.submitToken("pin01")
        awaitEvent(login) { it is NameState }
        login.loginToEventNoMfa(login.token, "Pat", null)
        assertEquals(UiMessage(null, "PIN required"), awaitEvent(login) { it is UiMessage })

        enterPin(activity, "0000")
        assertEquals(UiMessage(null, "Wrong PIN"), awaitEvent(login) { it is UiMessage })
        enterPin(activity, "4321")
        assertEquals("PIN Room", (awaitEvent(login) { it is ModelRoom } as ModelRoom).event.displayName)

        login.submitToken("pass01")
        awaitEvent(login) { it is NameState }
        login.loginToEventNoMfa(login.token, "Pat", null)
        assertEquals(UiMessage(null, "Password required"), awaitEvent(login) { it is UiMessage })
        EnterPasswordDialog().show(fragments, "password")
        ShadowLooper.idleMainLooper()
        val dialog = fragments.findFragmentByTag("password") as EnterPasswordDialog
        DialogEnterPasswordBinding.bind(dialog.requireView()).apply { etPassword.setText("s3cret-pass"); tap(btnLogin) }
        assertEquals("Password Room", (awaitEvent(login) { it is ModelRoom } as ModelRoom).event.displayName)
    }

    private fun enterPin(activity: FragmentActivity, pin: String) {
        ChatFragment2().show(activity.supportFragmentManager, "pin")
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("pin") as ChatFragment2
        dialog.binding.pinInput.setText(pin)
        tap(dialog.binding.button)
        ShadowLooper.idleMainLooper()
    }

    private fun awaitEvent(vm: VmEnterToken, accept: (Any?) -> Boolean): Any? {
        awaitTrue { accept(vm.resultLiveData.value) }
        return vm.resultLiveData.value.also { vm.resultLiveData.value = null }
    }
}
