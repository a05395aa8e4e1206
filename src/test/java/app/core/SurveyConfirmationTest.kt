package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** J26 (the dialog's part): the survey offer shows its text, and its OK reaches the session screen as the survey's OK. */
@RunWith(RobolectricTestRunner::class)
class SurveyConfirmationTest {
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
        view.findViewById<android.view.View>(com.seltarix.seltarix.R.id.btnOk)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("DialogSurveyConfirmation_OK"), heard)
    }
}
