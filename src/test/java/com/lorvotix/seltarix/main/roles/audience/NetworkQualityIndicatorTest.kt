/*
 * Tests that a listener's network-quality control turns good once the chosen Spanish channel
 * carries a published stream. Each test opens a role shell with a service type and token, has an
 * interpreter publish into the room's Spanish session, selects Spanish with listenTo, then polls
 * the control's content description until it matches the good-quality string. The audio case goes
 * on to open the quality dialog and read its score. Every test gets its own backend and broker,
 * and the After method tears both down.
 */
package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.app.MosquittoBroker
import android.widget.TextView
import app.core.NetworkQualityDialog
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.app.listenTo
import com.lorvotix.seltarix.app.roleScreenShell
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.seltarix.seltarix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * Indicators: in the shell, a listener who chose Spanish, where an interpreter publishes (the
 * OpenTok stand-in sends 40 kbit/s of audio without loss), sees its quality indicator turn good as
 * the connection monitor grades the stream: the audio screen's indicator (and the dialog it opens,
 * with the score) and the video screen's button.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkQualityIndicatorTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** An interpreter publishing into the session [sessionId]. */
    private fun publishInto(sessionId: String) {
        val publisher = Publisher.Builder(app).name("es-interpreter").build()
        // Publishing waits for the connected callback, so the stream exists only after the session
        // connects, and awaitTrue below blocks until it does.
        Session.Builder(app, "stub-api-key", sessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(connected = { it.publish(publisher) }))
            connect("T1==$sessionId:publisher:es-interpreter")
        }
        awaitTrue("interpreter published") { publisher.stream != null }
    }

    /**
     * Read through a getter, so the comparison uses the app's own resource text rather than a
     * copied literal.
     */
    private val good get() = app.getString(R.string.network_quality_description_good)

    @Test
    fun theAudioScreensIndicatorFollowsTheListenedStream() {
        // The service type and token decide which role screen the shell shows, so the cast on the
        // next line depends on this pairing.
        val (shell, _) = roleScreenShell<ServiceAudience>(server, "tcp://127.0.0.1:$port", "plain01")
        val screen = shell.mainScreen as FragmentAudienceAudioSession
        // The interpreter publishes before Spanish is chosen, so the selected channel already has
        // a stream for the monitor to grade.
        publishInto(screen.chatViewModel.room.sessions.first { it.language.code == "es" }.streamSessionId)
        listenTo(shell, "es")
        awaitTrue("good quality", passingMillis = 100) { screen.binding.networkQualityIndicator.contentDescription == good }

        StartSupport.tap(screen.binding.networkQualityIndicator)
        // This is a lambda, not a value, because the dialog is added only after the tap is handled
        // and must be looked up again on each poll.
        val dialog = { screen.childFragmentManager.findFragmentByTag(NetworkQualityDialog::class.java.name) as? NetworkQualityDialog }
        awaitTrue("quality dialog") { dialog()?.view != null }
        assertEquals("100", dialog()!!.requireView().findViewById<TextView>(R.id.networkQualityScore)!!.text.toString())
    }

    @Test
    fun theVideoScreensButtonFollowsTheListenedStream() {
        // The video service with the video token gives the audio-video screen that the next line
        // casts to.
        val (shell, _) = roleScreenShell<ServiceAudienceVideo>(server, "tcp://127.0.0.1:$port", "plain01-vid")
        val screen = shell.mainScreen as FragmentAudienceAudioVideoSession
        publishInto(screen.viewModel.room.sessions.first { it.language.code == "es" }.streamSessionId)
        listenTo(shell, "es")
        awaitTrue("good quality", passingMillis = 100) { screen.binding.networkQualityButton.contentDescription == good }
    }
}
