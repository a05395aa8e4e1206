package com.lorvotix.seltarix.app

import com.lorvotix.seltarix.app.StartSupport.tap
import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import stubs.branch.BranchServer

/**
 * The app opened with a link. The activity's Branch session (DeepLinks.kt) has the link resolved
 * by Branch (its server here is the stand-in BranchServer, on the SDK's networking hook) and its
 * DlTokenListener hands the link's token to the login: a known token asks for the name and, with it,
 * the session shell opens; an unknown one gets the login's error.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkJoinTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    /** The app opened with [link] (another app's or the browser's view intent): the nav host and the login's views. */
    private fun openWith(link: String): Pair<NavHostFragment, FragmentEnterTokenBinding> {
        StartSupport.pointAppAt(server)
        BranchServer.install(RuntimeEnvironment.getApplication())
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClassName(RuntimeEnvironment.getApplication(), AppMainActivity::class.java.name)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host to FragmentEnterTokenBinding.bind(host.childFragmentManager.primaryNavigationFragment!!.requireView())
    }

    @Test
    fun aLinksTokenJoinsTheEvent() {
        val (host, login) = openWith("https://seltarix.app.link/join?token=plain01-vid")
        awaitTrue("the name asked") { login.etEnterToken2.isShown }
        assertEquals("plain01-vid", login.etEnterToken.text.toString())
        login.etEnterToken2.setText("Alice")
        tap(login.btnConnect2)
        awaitTrue("session shell") { (host.childFragmentManager.primaryNavigationFragment as? MainFragment)?.mainScreen is FragmentAudienceAudioVideoSession }
    }

    @Test
    fun aLinksUnknownTokenGetsTheLoginsError() {
        val (_, login) = openWith("https://seltarix.app.link/join?token=nosuch01")
        awaitTrue("the login's error") { login.errorMessages.text.toString() == "Invalid token" }
        assertEquals("nosuch01", login.etEnterToken.text.toString())
        assertFalse(login.etEnterToken2.isShown)
    }
}
