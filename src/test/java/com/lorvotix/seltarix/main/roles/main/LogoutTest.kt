package com.lorvotix.seltarix.main.roles.main

import android.app.Application
import app.core.DoubleCheckProvider
import app.core.OkHttpCallFactory
import app.core.PreferenceStore
import app.core.RequestBodies
import app.core.RestJsonSetup
import app.core.SharedPrefsHolder
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import stubs.backend.BackendServer

/**
 * J27 own logout: leaving the session through VMMain.resetState sends the logout log with the
 * user's name to the backend stand-in and forgets the room. VMMain is built as SwitchingProvider
 * case 0 builds it.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun logoutReachesTheBackend() {
        val app: Application = RuntimeEnvironment.getApplication()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        storage.setName("Alice")
        val retrofit = Retrofit.Builder()
            .callFactory(OkHttpCallFactory(DoubleCheckProvider.of { OkHttpClient() }, 0))
            .baseUrl(server.apiUrl())
            .addConverterFactory(RequestBodies.create(Json(Json.Default, RestJsonSetup(2)), "application/json".toMediaType()))
            .build()
        val restClient = retrofit.create(RestClient::class.java)
        fun useCases() = SessionUseCases(SeltarixAuthRepository({ restClient }, null))
        val vm = VMMain(app, storage, useCases(), useCases())

        vm.resetState()

        val deadline = System.currentTimeMillis() + 10_000
        while (server.store().logs(null).none { it["kind"] == "logout" && "Alice" in it["body"].toString() }) {
            check(System.currentTimeMillis() < deadline) { "no logout log" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertNull(storage.cachedRoom)
        assertTrue(vm.pendingTab.isEmpty())
    }
}
