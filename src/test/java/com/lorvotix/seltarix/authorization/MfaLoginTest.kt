package com.lorvotix.seltarix.authorization

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.core.ConfirmationCommand
import app.core.PreferenceStore
import app.core.RequestCommand
import app.core.SharedPrefsHolder
import app.core.VerifyStep
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.authorization.interaction.vm.MfaViewModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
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
 * J2 MFA login against the backend stand-in: the login screen's view model sends an MFA event's
 * token to the MFA screen; there a code is requested for an e-mail address (the stand-in prints
 * it), a wrong code shows its error, the right one logs in and the room arrives and is saved in
 * the room list. The view models are built by hand as SwitchingProvider cases 12 and 16 build them
 * (the Hilt wiring is not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
class MfaLoginTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun codeByEmailLogsIn() {
        val app: Application = RuntimeEnvironment.getApplication()
        val storage = PreferenceStore(SharedPrefsHolder(app))
        val rig = LoginRig(server, storage)
        val login = rig.enterTokenViewModel(app)
        login.submitToken("mfa01")
        awaitTrue { login.resultLiveData.value is ModelMfaScreenParams }
        val params = login.resultLiveData.value as ModelMfaScreenParams
        assertEquals(MFA.BOTH, params.mfa)

        val vm = MfaViewModel(
            app, SavedStateHandle(mapOf("mfaParams" to params)), storage,
            SessionUseCases(rig.repository()), SessionUseCases(rig.repository()),
            rig.auth(5), RoomUseCases(rig.repository(), storage), rig.auth(0),
        )
        vm.parseInputAndRequest("alice@example.invalid")
        awaitEvent(vm) { it === RequestCommand.HideProgress }
        awaitTrue { vm.scenario.state.value === VerifyStep }
        val code = server.store().lastMfaCode("alice@example.invalid")

        vm.onCodeProvided(if (code == "000000") "111111" else "000000")
        val error = awaitEvent(vm) { it is ConfirmationCommand.Error } as ConfirmationCommand.Error
        assertEquals("Incorrect passcode", error.text)

        vm.onCodeProvided(code)
        val room = awaitEvent(vm) { it is ModelRoom } as ModelRoom
        assertEquals("MFA Summit", room.event.displayName)
        assertEquals(UserRole.PARTICIPANT_AUDIO_ONLY, room.userRole)
        // The joined room is saved in the room list under its token, as after the token login.
        assertEquals("mfa01", RoomListProcessor.fromJson(storage.roomListJson).single().token)
    }

    private fun awaitEvent(vm: MfaViewModel, accept: (Any?) -> Boolean): Any? {
        awaitTrue { accept(vm.events.value) }
        return vm.events.value.also { vm.events.value = null }
    }
}
