package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.awaitTrue
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.databinding.FragmentSpeakerBinding
import com.lorvotix.seltarix.main.databinding.IncludeBottomControlPanelSpeakerBinding
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.app.awaitFrames
import com.lorvotix.seltarix.app.tapLanguageRow
import com.lorvotix.seltarix.app.shellOf
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerConnectionManager
import com.lorvotix.seltarix.app.StartSupport.tap
import com.opentok.android.Connection
import com.opentok.android.Session
import com.opentok.android.Stream
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import com.lorvotix.seltarix.main.roles.main.ActiveState
import com.lorvotix.seltarix.main.session.BaseVmSession
import stubs.backend.BackendServer

/**
 * The floor speaker from the launcher: the speaker's token signs in and the shell shows
 * FragmentSpeaker over the bound service; its language button opens the shell's list, whose floor
 * row joins the floor (a participant there, on the OpenTok stand-in, sees the stream). Once
 * connected its mic and raise-hand buttons are enabled: the mic puts it on air, the hand reaches the
 * floor; start video publishes the camera and shows the camera switch, which switches the camera.
 * In a classroom the raised hand gets the host's permission to speak, which starts the publishing.
 */
@RunWith(RobolectricTestRunner::class)
class SpeakerPublishTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val app = RuntimeEnvironment.getApplication()
    private val seen = CopyOnWriteArrayList<Stream>()
    private val signals = CopyOnWriteArrayList<Pair<String, Connection>>()
    private lateinit var service: ServiceController<ServiceSpeaker>
    private lateinit var room: ModelRoom
    private lateinit var screen: FragmentSpeaker
    private val controls get() = IncludeBottomControlPanelSpeakerBinding.bind(screen.requireView())

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** Signed in with [token] (and [pin]); a participant on the floor watches; the floor's row picked in the shell's list. */
    private fun onTheFloor(token: String, pin: String?): Session {
        service = StartSupport.runService(create = false)
        val (activity, signedIn) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", token, "Sam", pin)
        room = signedIn
        service.create()
        val shell: MainFragment = shellOf(activity)
        screen = shell.mainScreen as FragmentSpeaker
        awaitTrue("the speaker's screen, its service bound") { screen.view != null && screen.speakerViewModel.speakerService != null }
        val floor = room.sessions.first { it.isFloor }
        val watcher = Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { seen.add(it) }, dropped = { seen.remove(it) }))
            setSignalListener { _, type, data, from -> signals.add("$type $data" to from) }
            connect("T1==${floor.streamSessionId}:subscriber:floor-watcher")
        }
        // The user allows the microphone and camera when the system asks.
        shadowOf(app).grantPermissions(*BaseVmSession.getPermissions(ActiveState.Speaker))
        ShadowChoreographer.setPaused(true)
        tap(controls.btnIncomingLanguage)
        tapLanguageRow({ shell.binding.loadingSessionProgress.languagesRecyclerView }, floor.language.name)
        awaitFrames("connected: the raise-hand button enabled") { controls.btnRaiseHand.isEnabled }
        return watcher
    }

    private fun handRaised() = signals.any { it.first.startsWith("speaker-raise-hand") && "\"raiseHand\":true" in it.first }

    @Test
    fun theSpeakerGoesOnAirRaisesTheHandAndStreamsTheCamera() {
        onTheFloor("S-plain01", null)
        awaitFrames("the speaker's stream on the floor") { seen.isNotEmpty() }
        assertEquals("Sam", seen.single().name)
        assertFalse("the microphone starts off", seen.single().hasAudio())

        tap(controls.btnToggleMic)
        awaitFrames("on air") { seen.single().hasAudio() }
        tap(controls.btnRaiseHand)
        awaitFrames("the raised hand on the floor") { handRaised() }

        val binding = FragmentSpeakerBinding.bind(screen.requireView())
        tap(binding.btnStartVideo)
        awaitFrames("the camera published") { seen.singleOrNull()?.hasVideo() == true }
        awaitFrames("the camera switch shown") { binding.btnSwitchCamera.isShown }
        val camera = (service.get().session as SpeakerConnectionManager).publisher.publisher!!
        val before = camera.cameraId
        tap(binding.btnSwitchCamera)
        awaitFrames("the other camera") { camera.cameraId != before }
    }

    @Test
    fun inAClassroomTheRaisedHandGetsThePermissionToSpeak() {
        val host = onTheFloor("S-pin01", "4321")
        assertTrue(room.isClassroom)
        tap(controls.btnRaiseHand)
        awaitFrames("the raised hand on the floor") { handRaised() }
        assertTrue("not publishing before the host allows it", seen.isEmpty())

        val speaker = signals.first { it.first.startsWith("speaker-raise-hand") }.second
        host.sendSignal("sync-speaker-data", "{\"connectionId\":\"${speaker.connectionId}\",\"isAllowed\":true}", speaker)
        awaitFrames("the speaker publishes") { seen.isNotEmpty() }
    }
}
