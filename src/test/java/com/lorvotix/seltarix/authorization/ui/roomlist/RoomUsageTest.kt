package com.lorvotix.seltarix.authorization.ui.roomlist

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.core.PreferenceStore
import app.core.RoomUsageLoaded
import app.core.SharedPrefsHolder
import com.google.gson.JsonObject
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseRoomDataUsage
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.backend.BackendServer

/** J5: a saved room's month usage comes from the server into the stored list; forgetting it removes it. */
@RunWith(RobolectricTestRunner::class)
class RoomUsageTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun usageComesFromServerAndRoomIsForgotten() {
        val token = server.store().login(JsonObject().apply { addProperty("token", "plain01") })["token"] as String
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val rest = Retrofit.Builder().baseUrl(server.apiUrl()).client(client)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build().create(RestClient::class.java)
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore(SharedPrefsHolder(app))
        val room = RoomListModel("Room A", "Ann", "", "plain01", "evt-plain", "Org", "01.01.2026", 0, 0, "", "None", "")
        store.roomListJson = RoomListProcessor.toJson(listOf(room))

        val vm = VMRoomList(app, UseCaseRoomDataUsage(SeltarixAuthRepository({ rest }, null)), store)
        assertEquals(listOf("Room A"), vm.getData().map { it.name })
        vm.getDataUsageForRoom(vm.getData()[0])
        val end = System.currentTimeMillis() + 10_000
        while (vm.usageData.value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(vm.usageData.value is RoomUsageLoaded)
        val expected = server.store().eventUsage(token)
        val saved = vm.getData()[0]
        assertEquals(expected["currentMonthActualDurationInMinutes"], saved.currentMonthDuration)
        assertEquals(expected["previousMonthActualDurationInMinutes"], saved.previousMonthDuration)

        // Forgetting the room, as the fragment's delete callback does.
        val list = RoomListProcessor.fromJson(vm.preferences.roomListJson)
        list.remove(saved)
        vm.preferences.roomListJson = RoomListProcessor.toJson(list)
        assertTrue(vm.getData().isEmpty())
    }
}
