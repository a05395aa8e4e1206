package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.ErrorEvent
import app.core.LoginSuccess
import app.core.MfaConverter
import app.core.MfaEvent
import com.lorvotix.seltarix.authorization.rest.EntityMfaVerifyCodeResponse
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData

internal suspend fun MfaViewModel.verifyConfirmationCode(code: String, requestId: String, token: String) {
    events.post(MfaEvent.Verifying)
    val data = MfaCodeRequestData(
        confirmationCode = code.trim(),
        email = phoneOrEmail,
        mfa = MfaConverter.convert(MfaViewModel.mfaConverter, phoneOrEmail, screenParams.mfa),
        requestId = requestId
    )
    val result = verifyUseCase.verifyMfaCode(data, token)
    val response = result.data as? EntityMfaVerifyCodeResponse
    if (response != null) {
        mfaPassCodeStore = code
        if (screenParams.userRole.isRoomOwner()) {
            loginToEventMfa(screenParams.token, code, null)
        } else {
            events.post(MfaEvent.Verified)
            events.post(LoginSuccess(storage.getName()))
        }
    }
    result.error?.let {
        events.post(ErrorEvent(mapCodeErrorToMessage(it)))
    }
}
