package com.lorvotix.seltarix.main.roles.rmtc

import com.lorvotix.seltarix.authorization.awaitTrue
import androidx.navigation.fragment.NavHostFragment
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.app.StartSupport
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.main.roles.main.MainFragment
import com.lorvotix.seltarix.main.roles.main.openShell
import com.lorvotix.seltarix.main.roles.rmtc.service.RmtcConnectionManager
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * J17 the RMTC role: signed in from the launcher with an RMTC token, the view model the activity's
 * factory builds, bound to the real service, connects listening to the language it is given and
 * publishes into the floor (a participant on the floor, on the OpenTok stand-in, sees the stream);
 * choosing its outgoing language tells the others over MQTT which language it now speaks.
 */
@RunWith(RobolectricTestRunner::class)
class RmtcPublishTest {
    private val server = BackendServer.start(0)
    private val port = ServerSocket(0).use { it.localPort }
    private val broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    @Test
    fun theRmtcPublishesIntoTheFloorAndAnnouncesItsOutgoingLanguage() {
        val controller = StartSupport.runService<ServiceRmtc>(create = false)
        val (activity, room) = StartSupport.signIn(server, "tcp://127.0.0.1:$port", "R-plain01", "Rita")
        val service = controller.create().get()
        val shell = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment as MainFragment
        val screen = shell.mainScreen as FragmentRMTC
        awaitTrue("service bound") { screen.view != null && screen.viewModel.rmtcService === service }
        val vm = screen.viewModel

        // A participant on the floor sees what is published there.
        val floor = room.sessions.first { it.isFloor }
        val seen = CopyOnWriteArrayList<Stream>()
        Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { seen.add(it) }))
            connect("T1==${floor.streamSessionId}:subscriber:floor-watcher")
        }

        val spanish = room.sessions.first { it.language.name == "Spanish" }
        val spanishVoice = Publisher.Builder(app).name("es-interpreter").build()
        Session.Builder(app, "stub-api-key", spanish.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(connected = { it.publish(spanishVoice) }))
            connect("T1==${spanish.streamSessionId}:publisher:es-interpreter")
        }
        // What the RMTC tells the others over MQTT.
        val signals = CopyOnWriteArrayList<String>()
        MqttClient("tcp://127.0.0.1:$port", "watcher", MemoryPersistence()).apply {
            connect()
            subscribe("#") { _, message -> signals.add(String(message.payload)) }
        }

        vm.changeLanguage(vm.getLanguages().first { it.langCode == spanish.language.code })
        awaitTrue("RMTC stream on the floor") { seen.isNotEmpty() }
        assertEquals("Rita", seen.single().name)
        val manager = service.session as RmtcConnectionManager
        awaitTrue("Spanish heard") { spanishVoice.stream != null && spanishVoice.stream.streamId in manager.subscribers }

        // The outgoing language, once the RMTC's signaling is up: French.
        awaitTrue("signaling up") { signals.any { "\"HELLO\"" in it } }
        val french = vm.getLanguages().first { it.langCode == "fr" }
        vm.selectedOutgoingLangInfo = french
        vm.selectLanguage(french, false, true)
        // The user state's languages (a JSON text inside the message) now name French as incoming.
        awaitTrue("language change sent") { signals.any { "USER_STATE" in it && "\\\"incoming\\\":\\\"fr\\\"" in it } }
    }

    /** In WebSocket signalling the moderator's new PIN (PIN_CODE_REGENERATED over MQTT) is kept and the RMTC screen shows it. */
    @Test
    fun aRegeneratedPinShowsOnTheRmtcScreen() {
        val service = StartSupport.runService<ServiceRmtc>(create = false)
        val host = openShell(server, "R-plain01", "tcp://127.0.0.1:$port")
        val storage = PreferenceStore(SharedPrefsHolder(app))
        storage.prefs.getPreferences().edit().putString("PREFS_SIGNALING_TYPE", "websocket").commit()
        val userTopic = storage.userId ?: "rmtc-7".also { storage.setUserId(it) }
        val shell = host.childFragmentManager.primaryNavigationFragment as MainFragment
        service.create()
        shell.binding.viewPager2.setCurrentItem(shell.adapter.tabNames.indexOf("RMTC"), false)
        val screen = shell.mainScreen as FragmentRMTC
        awaitTrue("service bound") { screen.view != null && screen.viewModel.rmtcService === service.get() }
        val floor = screen.viewModel.room.sessions.first { it.isFloor }
        val seen = CopyOnWriteArrayList<Stream>()
        Session.Builder(app, "stub-api-key", floor.streamSessionId).build().apply {
            setSessionListener(StartSupport.sessionListener(received = { seen.add(it) }))
            connect("T1==${floor.streamSessionId}:subscriber:floor-watcher")
        }
        screen.viewModel.applyLanguageChange()
        awaitTrue("RMTC on the floor") { seen.isNotEmpty() }

        MqttClient("tcp://127.0.0.1:$port", "moderator", MemoryPersistence()).apply {
            connect()
            publish(userTopic, "{\"type\":\"PIN_CODE_REGENERATED\",\"timestamp\":1,\"data\":{\"newPinCode\":\"4821\"}}".toByteArray(), 1, true)
        }
        awaitTrue("the new PIN shown") { screen.binding.textPin.text.toString() == "4821" }
        assertEquals("4821", storage.getPin())
    }
}
