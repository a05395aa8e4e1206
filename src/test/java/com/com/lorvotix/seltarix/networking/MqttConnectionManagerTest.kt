package com.com.lorvotix.seltarix.networking

import com.lorvotix.seltarix.authorization.awaitTrue
import android.app.Application
import app.core.BaseTask
import app.core.PreferenceStore
import app.core.ServerConfig
import app.core.SharedPrefsHolder
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The session's MQTT connection against a real broker (mosquitto on a loopback port): the host's
 * HELLO on the event's audience topic reaches the connection's listener, and a signal the app
 * sends to main reaches the broker.
 */
@RunWith(RobolectricTestRunner::class)
class MqttConnectionManagerTest {

    private lateinit var broker: Process
    private var port = 0

    @Before
    fun startBroker() {
        port = ServerSocket(0).use { it.localPort }
        broker = ProcessBuilder("mosquitto", "-p", port.toString()).redirectErrorStream(true).start()
        Thread.sleep(300)
    }

    @After
    fun stopBroker() {
        broker.destroy()
    }

    /** A manager of [userId] connected to the broker for event 42; its connects and hellos go to [events]. */
    private fun connected(userId: String, events: MutableList<String>): MqttConnectionManager {
        val app: Application = RuntimeEnvironment.getApplication()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        storage.setUserId(userId)
        val url = "tcp://127.0.0.1:$port"
        val manager = MqttConnectionManager(app, storage, ServerConfig("", "", url, url, url, url))
        manager.connect(null, null, object : BaseTask() {
            override fun onConnected() { events.add("connected") }
            override fun onHello(message: String) { events.add(message) }
        }, "42")
        awaitTrue("connect") { "connected" in events }
        return manager
    }

    @Test
    fun helloOnTheEventTopicReachesTheListenerAndSignalsReachMain() {
        val events = CopyOnWriteArrayList<String>()
        val manager = connected("user-7", events)

        // The host side: another client on the same broker.
        val host = MqttClient("tcp://127.0.0.1:$port", "host", MemoryPersistence())
        host.connect()
        val onMain = CopyOnWriteArrayList<String>()
        host.subscribe("main", 1, IMqttMessageListener { _, m -> onMain.add(String(m.payload)) })

        host.publish("/topic/event.audience.42", """{"type":"HELLO"}""".toByteArray(), 1, false)
        awaitTrue("hello") { events.size == 2 }
        assertEquals("""{"type":"HELLO"}""", events[1])
        assertTrue(manager.connectPending)

        manager.publishToMain("""{"type":"RAISE_HAND"}""")
        awaitTrue("signal on main") { onMain.isNotEmpty() }
        assertEquals("""{"type":"RAISE_HAND"}""", onMain[0])

        host.disconnect()
        manager.disconnect()
    }

    @Test
    fun aNetworkChangeRightAfterConnectingConnectsAgain() {
        val events = CopyOnWriteArrayList<String>()
        val manager = connected("user-8", events)

        // A network change within a second of the connect replaces the live client.
        manager.reconnect(null, "42")
        awaitTrue("connected again") { events.size == 2 }
        assertTrue(manager.isConnected())

        manager.disconnect()
    }
}
