/*
 * Checks the typed code against the server, using the given request id with the stored contact and
 * the method derived from it. On a verified response it keeps the trimmed code as mfaPassCode,
 * which the login builds its request from, then hides the MFA screen and logs in. Errors are
 * posted as confirmation errors.
 */
package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.ConfirmationCommand
import app.core.MfaCommand
import com.lorvotix.seltarix.authorization.rest.EntityMfaVerifyCodeResponse
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData

internal suspend fun MfaViewModel.verifyConfirmationCode(code: String, requestId: String, token: String) {
    events.postEvent(ConfirmationCommand.ShowCheck)
    val data = MfaCodeRequestData(
        code.trim(),
        phoneOrEmail.trim(),
        mfaMethod(phoneOrEmail),
        requestId
    )
    val result = verifyUseCase.verifyMfaCode(data, token)
    val response = result.data as? EntityMfaVerifyCodeResponse
    if (response != null) {
        mfaPassCode = code.trim()
        events.postEvent(MfaCommand.Hide)
        // The verified code logs in under the name stored from an earlier login, if any.
        loginToEventMfa(storage.name)
    }
    result.error?.let {
        events.postEvent(ConfirmationCommand.Error(mapErrorToMessage(it)))
    }
}
