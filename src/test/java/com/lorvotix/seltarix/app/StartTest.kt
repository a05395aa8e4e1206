/*
 * Checks the cold start from the launcher intent: the application class, the first screen in the
 * nav host, and its token field. Each test builds the activity against its own BackendServer,
 * which @After stops.
 */
package com.lorvotix.seltarix.app

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.seltarix.seltarix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/** The start: the launcher intent boots SeltarixApp and AppMainActivity, which shows the login screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Port 0 lets the system pick a free port; JUnit makes a new instance per test, so each test
     * gets a fresh server.
     */
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun launcherShowsTheLoginScreen() {
        StartSupport.pointAppAt(server)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        // Idling runs the posted work, so the nav host's start destination is attached before it
        // is read.
        ShadowLooper.idleMainLooper()

        assertTrue(RuntimeEnvironment.getApplication() is SeltarixApp)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment
        assertTrue(screen is FragmentEnterToken)
        assertEquals(View.VISIBLE, (screen!!.requireView().findViewById<EditText>(R.id.et_enter_token))!!.visibility)
    }
}
