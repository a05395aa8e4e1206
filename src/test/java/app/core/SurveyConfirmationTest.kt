package app.core

import com.lorvotix.seltarix.app.StartSupport.tap
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.app.openShell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J26 (the dialog's part): the survey offer shows its text, and its OK reaches the session screen as the survey's OK.
 * From the start: leaving an event that has a survey for the audience offers it, and taking it opens its link at the login.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyConfirmationTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun okIsHeardAsTakeTheSurvey() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "session").commitNow()
        val heard = mutableListOf<String>()
        // As BackPressDelegate listens on the session screen's child fragments.
        for (key in listOf("DialogSurveyConfirmation_OK", "DialogSurveyConfirmation_CANCEL", "DialogSurveyConfirmation_CANCELED")) {
            host.childFragmentManager.setFragmentResultListener(key, host) { k, _ -> heard += k }
        }
        val dialog = SurveyConfirmationDialog().apply {
            titleText = "Survey"
            messageText = "Would you like to take a short survey?"
        }
        dialog.show(host.childFragmentManager, SurveyConfirmationDialog::class.java.name)
        ShadowLooper.idleMainLooper()

        val view = dialog.requireView()
        assertEquals("Would you like to take a short survey?", view.findViewById<android.widget.TextView>(com.seltarix.seltarix.R.id.tvMessage)!!.text.toString())
        tap(view.findViewById<android.view.View>(com.seltarix.seltarix.R.id.btnOk)!!)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("DialogSurveyConfirmation_OK"), heard)
    }

    @Test
    fun leavingOffersTheEventsSurveyAndTheLoginOpensItsLink() {
        val shell = openShell(server, "plain01")
        val host = shell.parentFragment as NavHostFragment
        val activity = shell.requireActivity()
        val app = activity.application
        val intent = Intent(app, ServiceAudience::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, ServiceAudience::class.java),
            Robolectric.buildService(ServiceAudience::class.java, intent).create().get().onBind(intent))
        // The Home page, as a swipe brings it (its page is laid out before it is selected).
        (shell.binding.viewPager2.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).scrollToPosition(1)
        awaitTrue("audio screen") { (shell.mainScreen as? FragmentAudienceAudioSession)?.view != null }

        // A back press (the screen is not connected, so no confirmation): the session stops and the survey is offered.
        activity.onBackPressedDispatcher.onBackPressed()
        val offer = { shell.mainScreen.childFragmentManager.fragments.filterIsInstance<SurveyConfirmationDialog>().firstOrNull() }
        awaitTrue("survey offer") { offer()?.view != null }
        assertEquals("Would you like to take a short survey?", offer()!!.messageText)
        tap(offer()!!.requireView().findViewById<View>(com.seltarix.seltarix.R.id.btnOk)!!)

        awaitTrue("login") { host.childFragmentManager.primaryNavigationFragment is FragmentEnterToken }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://survey.invalid/plain", opened.dataString)
        awaitTrue("logout log") { server.store().logs("evt-plain").any { it["kind"] == "logout" && "Alice" in it["body"].toString() } }
    }
}
