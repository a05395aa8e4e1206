package com.lorvotix.seltarix.main.roles.main

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.ui.AppMode
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J10 from the start: an audience token on the login screen, the name, then audio and captions in
 * the mode selector open the session shell, which shows the audio screen for the token's role with
 * the chat tab before it (the event lets the audience chat).
 */
@RunWith(RobolectricTestRunner::class)
class SessionShellTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Launcher, login with an audience token, audio mode: the session shell. */
    internal fun openShell(server: BackendServer): Pair<NavHostFragment, MainFragment> {
        StartSupport.pointAppAt(server)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = { host.childFragmentManager.primaryNavigationFragment!! }
        val login = FragmentEnterTokenBinding.bind(screen().requireView())
        login.etEnterToken.setText("plain01")
        login.btnConnect.performClick()
        waitFor("name") { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Alice")
        login.btnConnect2.performClick()
        waitFor("mode selector") { screen() is FragmentCaptionsModeSelector }
        (screen() as FragmentCaptionsModeSelector).viewModel.run { setMode(AppMode.AUDIO_AND_CAPTIONS); onConnect() }
        waitFor("session shell") { screen() is MainFragment }
        return host to screen() as MainFragment
    }

    @Test
    fun theAudienceSeesTheAudioScreenWithTheChatTab() {
        val (_, shell) = openShell(server)
        assertTrue(shell.mainScreen is FragmentAudienceAudioSession)
        assertEquals(listOf("Chat", "AudienceAudio"), shell.adapter.tabNames)
        val tabs = shell.binding.tabLayout
        waitFor("tabs") { tabs.tabCount == 2 }
        assertEquals(listOf(shell.getString(R.string.tab_chat), shell.getString(R.string.tab_home)),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
