package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.LoggerHolder
import app.core.PreferenceStore
import app.core.Success
import com.lorvotix.seltarix.authorization.rest.EntityLoginInfo
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Logs in (VmEnterToken.kt's loginToEventNoMfa): a null or empty pin selects the plain login,
 * anything else the PIN or password login. A toggle fetch failure is only logged; the language
 * list is refreshed; on success the user id and the event's PIN are stored and the room is
 * fetched (a speaker held in the lobby is sent there instead), on failure the error is shown.
 */
internal class LoginToEventNoMfaCoroutine(
    private val pin: String?,
    private val viewModel: VmEnterToken,
    private val token: String,
    private val name: String?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val storage = viewModel.storage as PreferenceStore
        name?.let { storage.setName(it) }
        // Merged use cases: kind 6 is the plain login, kind 7 the PIN or password login.
        val result = if (pin.isNullOrEmpty()) {
            viewModel.clearSessionUseCase.loginNoMfa(token, name)
        } else {
            viewModel.validateTokenUseCase.loginWithPasswordOrPinNoMfa(token, name, pin)
        }

        // Kind 0 fetches the toggles, kind 3 the language list.
        viewModel.getTokenUseCase.checkToggles().error?.let { toggleError ->
            LoggerHolder.logger.warn("Can't fetch toggles because of: $toggleError")
        }
        viewModel.checkMfaUseCase.updateLanguageList()

        (result.data as? EntityLoginInfo)?.let { info ->
            storage.setUserId(info.userId)
            storage.setPin(info.eventData.pinCode)
            // A speaker held in the lobby goes to the lobby screen, as after the MFA login.
            if (info.role == "UI_SPEAKER_IN_LOBBY") viewModel.resultLiveData.postEvent(Success(info.eventData))
            else VmEnterToken.onLoginNoMfaInfoReceived(viewModel, info.role)
        }
        result.error?.let { VmEnterToken.handleError(viewModel, it) }
    }
}
