package com.lorvotix.seltarix.main.roles.lobby

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.app.StartSupport.tap
import com.lorvotix.seltarix.authorization.awaitTrue
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.app.AppMainActivity
import com.lorvotix.seltarix.app.StartSupport
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.core.ui.dialog.lobby.DialogLobby
import com.lorvotix.seltarix.core.ui.dialog.lobby.LobbyState
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.seltarix.seltarix.R
import com.seltarix.seltarix.databinding.FragmentEnterTokenBinding
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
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
import stubs.backend.BackendStore

/**
 * From the start: the launcher opens the login, a speaker token of an event that holds speakers
 * in its lobby logs in there and is sent to the lobby screen, which shows the event, joins the
 * event's MQTT topics (mosquitto, under the id the token check stored) and answers the host's HELLO
 * with its waiting signal; turned away by the host it shows the declined state and, after a pause,
 * goes back to the login; admitted (the token the host gets from the backend), the session shell
 * shows the role's screen.
 */
@RunWith(RobolectricTestRunner::class)
class LobbyFromStartTest {
    private val server = BackendServer.start(0, BackendStore(
        BackendStore::class.java.getResourceAsStream("/seed.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }.apply {
            getAsJsonArray("events").map { it.asJsonObject }.first { it["id"].asString == "evt-plain" }
                .getAsJsonObject("flags").addProperty("speakerLobby", true)
        }))
    private val broker = MosquittoBroker()
    private val port = broker.port
    private val url = "tcp://127.0.0.1:$port"
    private val host = MqttClient(url, "host", MemoryPersistence())

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    /** The lobby screen opened from the launcher, having answered the [host]'s HELLO with its waiting signal. */
    private fun waitInTheLobby(): Pair<NavHostFragment, FragmentLobby> {
        StartSupport.pointAppAt(server, url)
        host.connect()
        val heard = CopyOnWriteArrayList<String>()
        host.subscribe(arrayOf("main", "lobby"), intArrayOf(1, 1), arrayOf(
            IMqttMessageListener { _, m -> heard.add("main " + String(m.payload)) },
            IMqttMessageListener { _, m -> heard.add("lobby " + String(m.payload)) }))

        val activity = Robolectric.buildActivity(AppMainActivity::class.java, StartSupport.launcherIntent()).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val login = FragmentEnterTokenBinding.bind(navHost.childFragmentManager.primaryNavigationFragment!!.requireView())
        login.etEnterToken.setText("S-plain01")
        tap(login.btnConnect)
        awaitTrue("name request") { login.etEnterToken2.visibility == View.VISIBLE }
        login.etEnterToken2.setText("Sam")
        tap(login.btnConnect2)
        awaitTrue("lobby") { navHost.childFragmentManager.primaryNavigationFragment?.view != null && navHost.childFragmentManager.primaryNavigationFragment is FragmentLobby }
        val lobby = navHost.childFragmentManager.primaryNavigationFragment as FragmentLobby
        val view = lobby.requireView()
        assertEquals("Plain Conference", view.findViewById<android.widget.TextView>(R.id.tvEventName)!!.text.toString())
        assertEquals("Welcome, the session starts soon", view.findViewById<android.widget.TextView>(R.id.tvLobbyMessage)!!.text.toString())

        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        awaitTrue("hello") { heard.any { it.startsWith("main ") && "HELLO" in it } }
        host.publish("/topic/event.audience.evt-plain", """{"type":"HELLO"}""".toByteArray(), 1, false)
        awaitTrue("waiting signal") { heard.any { it.startsWith("lobby ") && "SPEAKER_IN_LOBBY" in it } }
        return navHost to lobby
    }

    @Test
    fun theLobbyWaitsForTheHostAndLeavesWhenDeclined() {
        val (navHost, lobby) = waitInTheLobby()
        host.publish("/topic/event.audience.evt-plain", """{"type":"REJECTED"}""".toByteArray(), 1, false)
        awaitTrue("declined") { lobby.dialogController.dialog?.state == LobbyState.DECLINED }
        assertTrue(lobby.childFragmentManager.findFragmentByTag(DialogLobby::class.java.name) is DialogLobby)

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        awaitTrue("login") { navHost.childFragmentManager.primaryNavigationFragment is FragmentEnterToken }
        host.disconnect()
    }

    /** Admitted as a speaker (the token the stand-in issues for the host), the session shell shows the speaker's screen. */
    @Test
    fun admittedByTheHostTheShellShowsTheRoleScreen() {
        val (navHost, _) = waitInTheLobby()
        // The speaker's service as the system runs it, for the speaker screen's view model to bind.
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ServiceSpeaker::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, ServiceSpeaker::class.java),
            Robolectric.buildService(ServiceSpeaker::class.java, intent).create().get().onBind(intent))
        val token = server.store().admit("evt-plain", PreferenceStore(SharedPrefsHolder(app)).userId, BackendStore.Role.SPEAKER)
        host.publish("/topic/event.audience.evt-plain", """{"type":"ADMITTED","data":"$token"}""".toByteArray(), 1, false)
        awaitTrue("session shell") { (navHost.childFragmentManager.primaryNavigationFragment as? MainFragment)?.view != null }
        assertTrue((navHost.childFragmentManager.primaryNavigationFragment as MainFragment).mainScreen is FragmentSpeaker)
        host.disconnect()
    }
}
