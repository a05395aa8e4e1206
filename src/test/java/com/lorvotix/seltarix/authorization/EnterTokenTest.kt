package com.lorvotix.seltarix.authorization

import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

/**
 * The login's token rule from the launcher (the login itself: SignInFromStartTest): a token with whitespace
 * inside is refused with its error; whitespace around it is trimmed: the bare token opens its room and is
 * offered at the next start.
 */
@RunWith(RobolectricTestRunner::class)
class EnterTokenTest {
    private val server = BackendServer.start(0)
    private val mqttUrl = "tcp://127.0.0.1:1883"

    @After
    fun stop() = server.stop()

    @Test
    fun aTokenWithWhitespaceInsideIsRefusedAroundItIsTrimmed() {
        val launched = StartSupport.launch(server, mqttUrl)
        val login = loginOf(launched.get())
        login.etEnterToken.setText("plain 01")
        tap(login.btnConnect)
        awaitTrue { login.errorMessages.text.toString() == "Token can't contain whitespaces" }

        val room = StartSupport.signIn(server, mqttUrl, " plain01 ", "Alice", launched = launched).second
        assertEquals("Plain Conference 2024", room.event.displayName)
        assertEquals("plain01", loginOf(StartSupport.launch(server, mqttUrl).get()).etEnterToken.text.toString())
    }

    /** The login screen [activity] shows, once shown. */
    private fun loginOf(activity: com.lorvotix.seltarix.app.AppMainActivity): FragmentEnterTokenBinding {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        awaitTrue("login screen") { (host.childFragmentManager.primaryNavigationFragment as? FragmentEnterToken)?.view != null }
        return FragmentEnterTokenBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
    }
}
