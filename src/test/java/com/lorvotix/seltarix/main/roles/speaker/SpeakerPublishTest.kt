package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.authorization.awaitTrue
import androidx.lifecycle.ViewModelProvider
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.opentok.android.Connection
import com.opentok.android.Session
import com.opentok.android.Stream
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.lorvotix.seltarix.main.databinding.IncludeBottomControlPanelSpeakerBinding
import com.seltarix.seltarix.databinding.FragmentMainBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J16 the floor speaker: signed in from the launcher with a speaker token, the view model the
 * activity's factory builds, bound to the real service, connects and publishes into the floor
 * (a participant there, on the OpenTok stand-in, sees the stream); streaming with the camera
 * publishes audio and video, the screen's mute mutes the published audio, and stopping mutes both.
 * J21 in a classroom: the speaker's raised hand reaches the host on the floor, whose permission to
 * speak (the sync-speaker-data signal) starts the speaker's publishing.
 */
@RunWith(RobolectricTestRunner::class)
class SpeakerPublishTest {
    private val server = BackendServer.start(0)
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppMainActivity

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** Signed in with [token] (and [pin]), the wired view model bound to the real service. */
    private fun signIn(token: String, pin: String?): Pair<SpeakerViewModel, ModelRoom> {
        val controller = StartSupport.runService<ServiceSpeaker>(create = false)
        val (signedIn, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", token, "Sam", pin)
        activity = signedIn
        val service = controller.create().get()
        val vm = ViewModelProvider(activity)[SpeakerViewModel::class.java]
        awaitTrue("service bound") { vm.speakerService === service }
        return vm to room
    }

    /** A participant on the floor: the streams published there and the signals sent to it. */
    private fun watchFloor(room: ModelRoom, seen: MutableList<Stream>, signals: MutableList<Pair<String, Connection>>): Session {
        val floor = room.sessions.first { it.isFloor }
        return Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { seen.add(it) }, dropped = { seen.remove(it) }))
            setSignalListener { _, type, data, from -> signals.add("$type $data" to from) }
            connect("T1==${floor.streamSessionId}:subscriber:floor-watcher")
        }
    }

    @Test
    fun theSpeakerPublishesIntoTheFloorAndMuteStopsIt() {
        val (vm, room) = signIn("S-plain01", null)
        val floor = room.sessions.first { it.isFloor }
        val seen = CopyOnWriteArrayList<Stream>()
        watchFloor(room, seen, CopyOnWriteArrayList())

        vm.changeLanguage(vm.getLanguages().first { it.langCode == floor.language.code })
        awaitTrue("speaker's stream on the floor") { seen.isNotEmpty() }
        assertEquals("Sam", seen.single().name)

        vm.selectStreamingOption(StreamingOption.AudioAndVideo)
        awaitTrue("audio and video published") { seen.singleOrNull()?.run { hasAudio() && hasVideo() } == true }

        // The screen's mute button (FragmentSpeaker.stopCaptioning / unmuteAudio).
        vm.setAudioEnabled(false)
        awaitTrue("the microphone muted") { seen.single().run { !hasAudio() && hasVideo() } }
        vm.setAudioEnabled(true)
        awaitTrue("the microphone live") { seen.single().hasAudio() }

        vm.stopVideoPublishing()
        awaitTrue("muted") { seen.single().run { !hasAudio() && !hasVideo() } }
    }

    @Test
    fun inAClassroomTheRaisedHandGetsThePermissionToSpeak() {
        val (vm, room) = signIn("S-pin01", "4321")
        assertTrue(room.isClassroom)
        val floor = room.sessions.first { it.isFloor }
        val seen = CopyOnWriteArrayList<Stream>()
        val signals = CopyOnWriteArrayList<Pair<String, Connection>>()
        val host = watchFloor(room, seen, signals)

        vm.changeLanguage(vm.getLanguages().first { it.langCode == floor.language.code })
        awaitTrue("connecting") { vm.speakerService!!.hasSession() }
        vm.toggleRaiseHand()
        awaitTrue("the raised hand on the floor") { signals.any { it.first.startsWith("speaker-raise-hand") && "\"raiseHand\":true" in it.first } }
        assertTrue("not publishing before the host allows it", seen.isEmpty())

        val speaker = signals.first { it.first.startsWith("speaker-raise-hand") }.second
        host.sendSignal("sync-speaker-data", "{\"connectionId\":\"${speaker.connectionId}\",\"isAllowed\":true}", speaker)
        awaitTrue("the speaker publishes") { seen.isNotEmpty() }
    }

    /** J16 the screen's mic button: FragmentSpeaker as the shell shows it turns the published audio on, then off. */
    @Test
    fun theScreensMicButtonTurnsThePublishedAudioOnAndOff() {
        val (_, room) = signIn("S-plain01", null)
        val floor = room.sessions.first { it.isFloor }
        val seen = CopyOnWriteArrayList<Stream>()
        watchFloor(room, seen, CopyOnWriteArrayList())
        val shell = FragmentMainBinding.inflate(activity.layoutInflater)
        activity.addContentView(shell.root, ViewGroup.LayoutParams(-1, -1))
        val screen = FragmentSpeaker.newInstance(shell.containerFragmentSession, shell.loadingSessionProgress,
            shell.logicIndicatorAudioOnly, MutableLiveData(), MutableLiveData())
        ShadowLooper.idleMainLooper()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitTrue("service bound") { screen.speakerViewModel.speakerService != null }
        screen.speakerViewModel.changeLanguage(screen.speakerViewModel.getLanguages().first { it.langCode == floor.language.code })
        awaitTrue("speaker's stream on the floor") { seen.isNotEmpty() }
        assertFalse("the microphone starts off", seen.single().hasAudio())

        val mic = IncludeBottomControlPanelSpeakerBinding.bind(screen.requireView()).btnToggleMic
        mic.performClick()
        awaitTrue("the microphone live") { seen.single().hasAudio() }
        mic.performClick()
        awaitTrue("the microphone muted") { !seen.single().hasAudio() }
    }
}
