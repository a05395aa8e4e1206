package com.lorvotix.seltarix.main.roles.speaker

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.opentok.android.OpentokError
import com.opentok.android.Session
import com.opentok.android.Stream
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J16 the floor speaker: signed in from the launcher with a speaker token, the view model the
 * activity's factory builds, bound to the real service, connects and publishes into the floor
 * (a participant there, on the OpenTok stand-in, sees the stream); streaming with the camera
 * publishes audio and video, and stopping mutes both.
 */
@RunWith(RobolectricTestRunner::class)
class SpeakerPublishTest {
    private val server = BackendServer.start(0)
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun theSpeakerPublishesIntoTheFloorAndMuteStopsIt() {
        StartSupport.pointAppAt(server, "tcp://127.0.0.1:$port")
        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        val login = ViewModelProvider(activity)[VmEnterToken::class.java]
        login.submitToken("S-plain01")
        awaitTrue("name request") { login.resultLiveData.value != null && login.resultLiveData.value !is ModelRoom }
        login.loginToEventNoMfa("S-plain01", "Sam", null)
        awaitTrue("room") { login.resultLiveData.value is ModelRoom }
        val room = login.resultLiveData.value as ModelRoom

        val intent = Intent(app, ServiceSpeaker::class.java)
        val service = Robolectric.buildService(ServiceSpeaker::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, ServiceSpeaker::class.java), service.onBind(intent))
        val vm = ViewModelProvider(activity)[SpeakerViewModel::class.java]
        awaitTrue("service bound") { vm.speakerService === service }

        // A participant on the floor sees what is published there.
        val floor = room.sessions.first { it.isFloor }
        val seen = CopyOnWriteArrayList<Stream>()
        Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSessionListener(object : Session.SessionListener {
                override fun onConnected(session: Session) {}
                override fun onDisconnected(session: Session) {}
                override fun onStreamReceived(session: Session, stream: Stream) { seen.add(stream) }
                override fun onStreamDropped(session: Session, stream: Stream) { seen.remove(stream) }
                override fun onError(session: Session, error: OpentokError) {}
            })
            connect("T1==${floor.streamSessionId}:subscriber:floor-watcher")
        }

        vm.changeLanguage(vm.getLanguages().first { it.langCode == floor.language.code })
        awaitTrue("speaker's stream on the floor") { seen.isNotEmpty() }
        assertEquals("Sam", seen.single().name)

        vm.selectStreamingOption(StreamingOption.AudioAndVideo)
        awaitTrue("audio and video published") { seen.singleOrNull()?.run { hasAudio() && hasVideo() } == true }

        vm.stopVideoPublishing()
        awaitTrue("muted") { seen.single().run { !hasAudio() && !hasVideo() } }
    }
}
