package app.core

import com.lorvotix.seltarix.app.StartSupport.tap
import android.content.Intent
import android.view.View
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.app.openShell
import com.lorvotix.seltarix.app.showRoleScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * From the start: leaving an event that has a survey for the audience offers it (its text shown), and its
 * OK (heard by the session screen as the survey's OK) opens its link at the login.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyConfirmationTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun leavingOffersTheEventsSurveyAndTheLoginOpensItsLink() {
        val shell = openShell(server, "plain01") { StartSupport.runService<ServiceAudience>() }
        val host = shell.parentFragment as NavHostFragment
        val activity = shell.requireActivity()
        // The Home page (the audio screen): its tab, tapped where the pager is not on it.
        showRoleScreen(shell)

        // A back press (the screen is not connected, so no confirmation): the session stops and the survey is offered.
        activity.onBackPressedDispatcher.onBackPressed()
        val offer = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<SurveyConfirmationDialog>().firstOrNull() }
        awaitTrue("survey offer") { offer()?.view != null }
        val view = offer()!!.requireView()
        assertEquals("Would you like to take a short survey?", view.findViewById<android.widget.TextView>(com.seltarix.seltarix.R.id.tvMessage)!!.text.toString())
        tap(view.findViewById<View>(com.seltarix.seltarix.R.id.btnOk)!!)

        awaitTrue("login") { host.childFragmentManager.primaryNavigationFragment is FragmentEnterToken }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://survey.invalid/plain", opened.dataString)
        awaitTrue("logout log") { server.store().logs("evt-plain").any { it["kind"] == "logout" && "Alice" in it["body"].toString() } }
    }

    @Test
    fun aBackPressOnTheSurveyOfferStillEndsAtTheLogin() {
        val shell = openShell(server, "plain01") { StartSupport.runService<ServiceAudience>() }
        val host = shell.parentFragment as NavHostFragment
        showRoleScreen(shell)
        shell.requireActivity().onBackPressedDispatcher.onBackPressed()
        val offer = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<SurveyConfirmationDialog>().firstOrNull() }
        awaitTrue("survey offer") { offer()?.view != null }

        // The back key on the offer dismisses it, which completes the leave as its "No" does.
        offer()!!.requireDialog().onBackPressed()
        awaitTrue("login") { host.childFragmentManager.primaryNavigationFragment is FragmentEnterToken }
    }
}
