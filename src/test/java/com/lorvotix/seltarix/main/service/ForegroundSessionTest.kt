package com.lorvotix.seltarix.main.service

import android.app.Notification
import app.core.AppComponent
import app.core.ComponentOwner
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.LoginRig
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * J31 keep the session alive: once a role service starts its session (here the captioner's, as
 * VmCaptions starts it after login) it runs in the foreground with the "connected" notification
 * naming the event, and leaving the session takes it out of the foreground.
 */
@RunWith(RobolectricTestRunner::class)
class ForegroundSessionTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun theSessionRunsInTheForegroundUntilItIsLeft() {
        val app = RuntimeEnvironment.getApplication()
        StartSupport.pointAppAt(server)
        val storage = ((app as ComponentOwner).generatedComponent() as AppComponent).storageProvider.get()
        val login = LoginRig(server, storage).enterTokenViewModel(app)
        login.submitToken("C-plain01")
        awaitTrue { login.resultLiveData.value != null }
        login.loginToEventNoMfa(login.token, "Carol", null)
        awaitTrue { login.resultLiveData.value is ModelRoom }

        val controller = Robolectric.buildService(ServiceCaptioning::class.java).create()
        val service = controller.get()
        service.startCaptioning()

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Connected to session", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Plain Conference 2024", notification.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(!shadowOf(service).isForegroundStopped)

        service.stop()
        assertTrue(shadowOf(service).isForegroundStopped)
        controller.destroy()
    }
}
