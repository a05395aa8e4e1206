package com.lorvotix.seltarix.main.service

import android.app.Notification
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.LanguageSelectionDialog
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.app.openShell
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.core.ui.dialog.DialogExitConfirmation
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.session.BaseVmSession
import com.seltarix.seltarix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * Keeping the session alive: from the launcher, a listener shows its screen (the Home tab) and
 * chooses Spanish in the list its language button opens; its service then runs in the foreground with
 * the "connected" notification naming the event, and leaving (the back key, confirmed)
 * takes it out of the foreground. For an audio and a video listener.
 */
@RunWith(RobolectricTestRunner::class)
class ForegroundSessionTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun theAudioListenersServiceIsInTheForegroundUntilItLeaves() {
        // The service as the system runs it, there before the screen's view model binds it.
        lateinit var service: ServiceAudience
        val shell = openShell(server, "plain01") { service = StartSupport.runService<ServiceAudience>().get() }
        listenUntilLeft(shell, service) { shell.binding.loadingSessionProgress.languagesRecyclerView }
    }

    @Test
    fun theVideoListenersServiceIsInTheForegroundUntilItLeaves() {
        val shell = openShell(server, "plain01-vid")
        val service = StartSupport.runService<ServiceAudienceVideo>().get()
        listenUntilLeft(shell, service) { (shell.parentFragmentManager.findFragmentByTag("MainFragment") as? LanguageSelectionDialog)?.view?.findViewById(R.id.languageList) }
    }

    /** The Home tab, the language button, the Spanish row of the [rows] it opens: [service] is in the foreground until the leave (confirmed). */
    private fun listenUntilLeft(shell: MainFragment, service: OpenTokSessionService, rows: () -> RecyclerView?) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Audience))
        val tabs = shell.binding.tabLayout
        tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == shell.getString(R.string.tab_home) }.view)
        awaitTrue("role screen", passingMillis = 16) { shell.mainScreen.view?.isShown == true }
        tap(shell.mainScreen.requireView().findViewById<View>(R.id.languageButton))
        tapLanguageRow(rows, "Spanish")

        awaitTrue("foreground", passingMillis = 16) { shadowOf(service).lastForegroundNotification != null }
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Connected to session", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Plain Conference 2024", notification.extras.getString(Notification.EXTRA_TEXT))
        assertFalse(shadowOf(service).isForegroundStopped)

        // The back key (the system's back press) leaves.
        shell.requireActivity().onBackPressedDispatcher.onBackPressed()
        val confirm = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<DialogExitConfirmation>().firstOrNull()?.view }
        awaitTrue("exit confirmation", passingMillis = 16) { confirm()?.isShown == true }
        tap(confirm()!!.findViewById<View>(R.id.btnOk))
        awaitTrue("out of the foreground", passingMillis = 16) { shadowOf(service).isForegroundStopped }
    }
}
