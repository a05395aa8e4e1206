package com.lorvotix.seltarix.authorization

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.core.AuthInterceptor
import app.core.DoubleCheckProvider
import app.core.OkHttpCallFactory
import app.core.PreferenceStore
import app.core.ProviderLookup
import app.core.RequestBodies
import app.core.RestJsonSetup
import com.lorvotix.seltarix.authorization.interaction.usecase.AuthUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.authorization.rest.RestClient
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import stubs.backend.BackendServer

/**
 * The sign-in tests' REST client, use cases and login view model over the backend stand-in, built as
 * ServiceProvider case 7 and SwitchingProvider case 12 build them (the Hilt wiring is not in the build yet).
 */
internal class LoginRig(server: BackendServer, val storage: PreferenceStore) {
    private val restClient: RestClient = Retrofit.Builder()
        .callFactory(OkHttpCallFactory(DoubleCheckProvider.of { OkHttpClient.Builder().addInterceptor(AuthInterceptor { storage.authToken }).build() }, 0))
        .baseUrl(server.apiUrl())
        .addConverterFactory(RequestBodies.create(Json(Json.Default, RestJsonSetup(2)), "application/json".toMediaType()))
        .build()
        .create(RestClient::class.java)

    fun repository() = SeltarixAuthRepository({ restClient }, null)

    fun auth(kind: Int) = AuthUseCases(repository(), storage, kind)

    fun enterTokenViewModel(app: Application) = VmEnterToken(
        app, SavedStateHandle(), DoubleCheckProvider.of { Any() }, storage, ProviderLookup(),
        auth(0), RoomUseCases(repository(), storage), SessionUseCases(repository()),
        auth(1), auth(6), auth(4), auth(7), auth(3),
    )
}

/** Runs the main looper until [condition] holds, for at most ten seconds; with [passingMillis], that much time passes on its clock at each look. */
internal fun awaitTrue(what: String = "the condition", passingMillis: Long = 0, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        if (passingMillis > 0) ShadowLooper.idleMainLooper(passingMillis, TimeUnit.MILLISECONDS) else ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
