package com.lorvotix.seltarix.main.roles.lobby

import com.lorvotix.seltarix.app.MosquittoBroker
import com.lorvotix.seltarix.authorization.awaitTrue
import android.util.Base64
import app.core.LobbyRoomUpdate
import app.core.PreferenceStore
import app.core.ServerConfig
import app.core.SharedPrefsHolder
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.google.gson.JsonObject
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import com.lorvotix.seltarix.datastore.models.UserRole
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.backend.BackendServer

/**
 * J9: waiting in the lobby. The lobby connects to the event's MQTT topics (mosquitto), says hello,
 * answers the host's HELLO with its waiting signal, and when the host admits it (a token whose
 * claims name the role) loads the room for that role from the backend stand-in and reports it.
 */
@RunWith(RobolectricTestRunner::class)
class LobbyAdmissionTest {
    private val server = BackendServer.start(0)
    private val broker = MosquittoBroker()
    private val port = broker.port

    @After
    fun stop() {
        broker.destroy()
        server.stop()
    }

    @Test
    fun admittedByTheHostTheLobbyLoadsTheRoomForTheRoleInTheToken() {
        val app = RuntimeEnvironment.getApplication()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        storage.setUserId("user-9")
        storage.prefs.getPreferences().edit().putString("PREFS_SELTARIX_EVENT_ID", "42").commit()
        // The stand-in backend's sessions are opaque tokens, so the REST client signs in with the
        // session a login gives; the admitted token carries the role the lobby reads.
        val session = server.store().login(JsonObject().apply { addProperty("token", "plain01") })["token"] as String
        val http = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $session").build())
        }.build()
        val rest = Retrofit.Builder().baseUrl(server.apiUrl()).client(http)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build().create(RestClient::class.java)
        val url = "tcp://127.0.0.1:$port"
        val manager = MqttConnectionManager(app, storage, ServerConfig("", "", url, url, url, url))
        val dataHandler = LobbyDataHandler(RoomUseCases(SeltarixAuthRepository({ rest }, null), storage), storage)
        val interactor = LobbyInteractor(manager, storage, dataHandler)

        val host = MqttClient(url, "host", MemoryPersistence())
        host.connect()
        val heard = CopyOnWriteArrayList<String>()
        host.subscribe(arrayOf("main", "lobby"), intArrayOf(1, 1), arrayOf(
            IMqttMessageListener { _, m -> heard.add("main " + String(m.payload)) },
            IMqttMessageListener { _, m -> heard.add("lobby " + String(m.payload)) }))

        interactor.sendAwaitingSignal()
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        awaitTrue("hello") { heard.any { it.startsWith("main ") && "HELLO" in it } }

        host.publish("/topic/event.audience.42", """{"type":"HELLO"}""".toByteArray(), 1, false)
        awaitTrue("waiting signal") { heard.any { it.startsWith("lobby ") } }

        val claims = Base64.encodeToString("""{"userRole":"PARTICIPANT_AUDIO_ONLY"}""".toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val token = "header.$claims.signature"
        host.publish("/topic/event.audience.42", """{"type":"ADMITTED","data":"$token"}""".toByteArray(), 1, false)
        awaitTrue("room") { dataHandler.stateFlow.value != null }

        val event = dataHandler.stateFlow.value as LobbyRoomUpdate
        assertEquals(UserRole.PARTICIPANT_AUDIO_ONLY, event.room.userRole)
        assertEquals("Plain Conference", event.room.event.name)
        assertEquals(token, storage.authToken)
        host.disconnect()
    }
}
