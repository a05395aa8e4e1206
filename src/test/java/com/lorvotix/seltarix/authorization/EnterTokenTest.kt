package com.lorvotix.seltarix.authorization

import android.app.Application
import app.core.NameState
import app.core.PreferenceStore
import app.core.SharedPrefsHolder
import app.core.UiMessage
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * J1 join by token, through the login view model against the backend stand-in: an unknown token
 * and a token with whitespace get their errors; a seed token asks for the name, the login fetches
 * the token's room, and the token is offered again next time. The view model is built by hand as
 * SwitchingProvider case 12 builds it (the Hilt wiring is not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
class EnterTokenTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun tokenLoginReachesTheRoom() {
        val app: Application = RuntimeEnvironment.getApplication()
        val prefsHolder = SharedPrefsHolder(app)
        val edit = prefsHolder.preferences.edit()
        for (host in listOf("default", "reserve")) {
            edit.putString("${host}_inter_service_api_url_key", server.apiUrl())
                .putString("${host}_stat_service_api_url_key", server.statUrl())
                .putString("${host}_url_key", server.baseUrl())
                .putString("${host}_mqtt", "tcp://127.0.0.1:1883")
                .putString("${host}_seltarix_pin_pattern", "127.0.0.1")
                .putString("${host}_seltarix_sha256_fingerprint", "none")
        }
        edit.commit()

        val storage = PreferenceStore(prefsHolder)
        val vm = enterTokenViewModel(app, storage)

        vm.submitToken("nosuch01")
        assertEquals(UiMessage(null, "Invalid token"), awaitEvent(vm) { it is UiMessage })

        vm.submitToken("plain 01")
        assertEquals(UiMessage(null, "Token can't contain whitespaces"), awaitEvent(vm) { it is UiMessage })

        vm.submitToken(" plain01 ")
        assertEquals(NameState(null), awaitEvent(vm) { it is NameState })

        vm.loginToEventNoMfa(vm.token, "Alice", null)
        val room = awaitEvent(vm) { it is ModelRoom } as ModelRoom
        assertEquals("Plain Conference 2024", room.event.displayName)
        assertEquals(UserRole.PARTICIPANT_AUDIO_ONLY, room.userRole)
        assertEquals(listOf("Floor", "English", "Spanish", "French"), room.sessions.map { it.language.name })

        // The next start offers the token and the name again.
        val next = enterTokenViewModel(app, PreferenceStore(prefsHolder))
        awaitTrue { next.lastToken != null }
        assertEquals("plain01", next.lastToken)
        assertEquals("Alice", storage.name)
    }

    private fun enterTokenViewModel(app: Application, storage: PreferenceStore) =
        LoginRig(server, storage).enterTokenViewModel(app)

    private fun awaitEvent(vm: VmEnterToken, accept: (Any?) -> Boolean): Any? {
        awaitTrue { accept(vm.resultLiveData.value) }
        return vm.resultLiveData.value.also { vm.resultLiveData.value = null }
    }
}
