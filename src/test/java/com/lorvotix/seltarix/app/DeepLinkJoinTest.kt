package com.lorvotix.seltarix.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.authorization.ui.AppMode
import com.lorvotix.seltarix.authorization.ui.FragmentCaptionsModeSelector
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioSession
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.seltarix.seltarix.R
import org.json.JSONObject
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
 * J28: a link carrying an event token opens the app; Branch resolves the link and hands its params to
 * the activity's referral listener (DeepLinks -> DlTokenListener). Branch's server can't be had here,
 * so the test delivers the params Branch returns for a clicked link to the program's listener; the
 * login screen takes the token, the backend stand-in accepts it and the event asks for the name; with
 * the name and the audio mode the session shell shows the audience's audio screen.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJoinTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun linkTokenJoinsTheEvent() {
        StartSupport.pointAppAt(server)
        val link = "https://seltarix.app.link/join?token=plain01"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClassName(RuntimeEnvironment.getApplication(), AppMainActivity::class.java.name)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        // What Branch's open request answers for the clicked link: the link's data plus its own keys.
        val params = JSONObject()
            .put("token", "plain01")
            .put("+clicked_branch_link", true)
            .put("~referring_link", link)
            .put("+is_first_session", false)
        DlTokenListener(activity).onInitFinished(params, null)

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val login = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals("plain01", login.findViewById<EditText>(R.id.et_enter_token)!!.text.toString())
        // The token was accepted: the event asks for the name.
        awaitTrue { login.findViewById<View>(R.id.restViewViewGroup)!!.visibility == View.VISIBLE }
        assertEquals("plain01", SharedPrefsHolder(activity).preferences.getString("PREFS_SELTARIX_TOKEN", null))
        login.findViewById<EditText>(R.id.etEnterToken2)!!.setText("Alice")
        login.findViewById<View>(R.id.btnConnect2)!!.performClick()
        val screen = { host.childFragmentManager.primaryNavigationFragment }
        awaitTrue { screen() is FragmentCaptionsModeSelector }
        (screen() as FragmentCaptionsModeSelector).viewModel.run { setMode(AppMode.AUDIO_AND_CAPTIONS); onConnect() }
        awaitTrue { (screen() as? MainFragment)?.mainScreen is FragmentAudienceAudioSession }
    }
}
