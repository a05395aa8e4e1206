package com.lorvotix.seltarix.main.roles.audience

import app.core.PreferenceStore
import app.core.ServerConfig
import app.core.SessionConnectEvent
import app.core.SharedPrefsHolder
import app.core.TranslatorRoomInfo
import androidx.media2.common.SessionPlayer
import androidx.media2.player.MediaPlayer
import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.main.roles.audience.service.AudienceVideoConnectionManager
import com.lorvotix.seltarix.main.session.audio.BgMelodyPlayer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.backend.BackendServer
import stubs.backend.BackendStore

/**
 * J23: while the audience-video listener waits in a language session with nobody publishing, the
 * waiting melody plays (the program's media2 player reaches PLAYING); when the event's toggle
 * (disallowMobileBackgroundMusic) forbids it, it never starts. The room comes from the backend
 * stand-in, the sessions from the OpenTok stand-in; the manager is built as ServiceAudienceVideo
 * builds it.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundMusicTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The room the audience-video token gets, from a stand-in seeded with the event's toggle. */
    private fun roomOf(musicBlocked: Boolean): ModelRoom {
        val seed = BackendStore::class.java.getResourceAsStream("/seed.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
        val event = seed.getAsJsonArray("events").map { it.asJsonObject }.first { it["id"].asString == "evt-plain" }
        event.add("toggles", JsonObject().apply { addProperty("disallowMobileBackgroundMusic", musicBlocked) })
        val server = BackendServer.start(0, BackendStore(seed))
        try {
            val session = server.store().login(JsonObject().apply { addProperty("token", "plain01-vid") })["token"] as String
            val http = OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $session").build())
            }.build()
            val rest = Retrofit.Builder().baseUrl(server.apiUrl()).client(http)
                .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
                .build().create(RestClient::class.java)
            val storage = PreferenceStore(SharedPrefsHolder(app))
            val result = runBlocking { RoomUseCases(SeltarixAuthRepository({ rest }, null), storage).getRoom(UserRole.PARTICIPANT_HAS_VIDEO) }
            return result.data as ModelRoom
        } finally {
            server.stop()
        }
    }

    /** Joins the floor session and lets 3 s pass (the manager waits 1.5 s before the music). */
    private fun waitInSession(room: ModelRoom): AudienceVideoConnectionManager {
        val storage = PreferenceStore(SharedPrefsHolder(app))
        val mqtt = MqttConnectionManager(app, storage, ServerConfig("", "", "", "", "", "tcp://127.0.0.1:1"))
        val manager = AudienceVideoConnectionManager(app, TranslatorRoomInfo(app), room, mqtt, storage)
        manager.executeStateChange(SessionConnectEvent(room.sessions.first { it.isFloor }.streamSessionId))
        repeat(150) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        return manager
    }

    /** The state of the media2 player behind the manager's playBgMusic (MusicPlayerDelegate). */
    private fun playerState(manager: AudienceVideoConnectionManager): Int {
        val melody = manager.audioController.javaClass.getDeclaredField("bgMusicPlayer\$delegate")
            .apply { isAccessible = true }.get(manager.audioController) as Lazy<*>
        if (!melody.isInitialized()) return SessionPlayer.PLAYER_STATE_IDLE
        val player = BgMelodyPlayer::class.java.getDeclaredField("playerLazy")
            .apply { isAccessible = true }.get(melody.value) as Lazy<*>
        return (player.value as MediaPlayer).playerState
    }

    @Test
    fun melodyPlaysWhileWaitingUnlessTheEventForbidsIt() {
        val allowed = waitInSession(roomOf(musicBlocked = false))
        assertTrue(allowed.playBgMusic)
        // The player is prepared off the main thread: on a loaded machine it may need more than the 3 s.
        val deadline = System.currentTimeMillis() + 10_000
        while (playerState(allowed) != SessionPlayer.PLAYER_STATE_PLAYING && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertEquals(SessionPlayer.PLAYER_STATE_PLAYING, playerState(allowed))
        allowed.shutdown()

        val blocked = waitInSession(roomOf(musicBlocked = true))
        assertTrue(blocked.room.event.isBackgroundMusicBlocked)
        assertFalse(blocked.playBgMusic)
        assertEquals(SessionPlayer.PLAYER_STATE_IDLE, playerState(blocked))
        blocked.shutdown()
    }
}
