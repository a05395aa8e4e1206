package com.lorvotix.seltarix.authorization

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.core.PreferenceStore
import app.core.AppComponent
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.SeltarixApp
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.datastore.models.UserRole
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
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
 * The sign-in jobs from the launcher, as a user does them, against the backend stand-in: the login
 * screen (FragmentEnterToken) is typed into and its buttons pressed; each case checks the screen
 * the program opens, the text it shows or what it remembers.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    /** J1: an unknown token shows its error; a seed token asks for the name and opens the room's screen. */
    @Test
    fun tokenFromTheLoginScreenOpensTheRoom() {
        val host = start()
        val login = loginBinding(host)

        login.etEnterToken.setText("nosuch01")
        login.btnConnect.performClick()
        awaitTrue { login.errorMessages.text.toString() == "Invalid token" }

        // An audience token of an event with captions: the name first, then the mode selector.
        login.etEnterToken.setText("plain01")
        login.btnConnect.performClick()
        awaitTrue { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Alice")
        login.btnConnect2.performClick()
        awaitTrue { host.navController.currentDestination?.id == R.id.fragmentCaptionsModeSelector }

        val storage = appStorage()
        assertEquals("plain01", storage.token)
        assertEquals("Alice", storage.name)
        assertEquals("Plain Conference 2024", storage.cachedRoom.event.displayName)
        assertEquals(UserRole.PARTICIPANT_AUDIO_ONLY, storage.cachedRoom.userRole)
        // The next start offers the token again.
        assertEquals("plain01", loginBinding(start()).etEnterToken.text.toString())
    }

    private fun start(): NavHostFragment {
        StartSupport.pointAppAt(server)
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    }

    /** The app's settings storage (its current room is kept in memory). */
    private fun appStorage(): PreferenceStore =
        ((RuntimeEnvironment.getApplication() as SeltarixApp).generatedComponent() as AppComponent).storageProvider.get()

    private fun screen(host: NavHostFragment): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    private fun loginBinding(host: NavHostFragment) = FragmentEnterTokenBinding.bind(screen(host).requireView())
}
