/*
 * Logs the user into an event once the MFA code is verified: it builds the request from the view
 * model's stored code, contact, method and request id, then acts on the login result. A lobby
 * speaker gets the event data posted and returns at once, so no error is posted for them. Any
 * other successful login stores the user id and pin and then fetches the room through
 * onLoginMfaInfoReceived. Errors are posted as messages and, with analytics on, also reported.
 */
package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.Analytics
import app.core.AuthViewModel
import app.core.ErrorMessage
import app.core.LoggerHolder
import app.core.Success
import com.lorvotix.seltarix.authorization.rest.EntityLoginInfo
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData


internal suspend fun MfaViewModel.loginToEventMfa(eventId: String, userName: String?, pin: String?, password: String?) {
    val mfa = MfaCodeRequestData(mfaPassCode, phoneOrEmail.trim(), mfaMethod(phoneOrEmail), requestId)
    val loginResult = loginUseCase.loginMfa(mfa, eventId, userName)
    // A toggle fetch failure is only logged; it never stops the login.
    val togglesResult = resendUseCase.checkToggles()
    togglesResult.error?.let {
        LoggerHolder.logger.warn("Can't fetch toggles because of: $it")
    }
    // A speaker held in the lobby goes to the lobby screen with the event's name and message.
    val isLobbyUser = (loginResult.data as? EntityLoginInfo)?.role == "UI_SPEAKER_IN_LOBBY"
    if (isLobbyUser) {
        events.postEvent(Success((loginResult.data as EntityLoginInfo).eventData))
        return
    }
    (loginResult.data as? EntityLoginInfo)?.let { info ->
        storage.setUserId(info.userId)
        storage.setPin(info.eventData.pinCode)
        onLoginMfaInfoReceived(info.role)
    }
    loginResult.error?.let {
        events.postEvent(ErrorMessage(mapErrorToMessage(it)))
        if (Analytics.enabled) {
            AuthViewModel.reportAuthError(it)
        }
    }
}
