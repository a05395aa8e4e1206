package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.CodeRequestError
import app.core.MfaConverter
import app.core.MfaEvent
import com.lorvotix.seltarix.authorization.rest.EntityMfaGetCodeResponse
import kotlinx.coroutines.launch

internal suspend fun MfaViewModel.requestConfirmationCode(input: String) {
    val screen = screenParams
    events.post(MfaEvent.Loading)
    val mfa = MfaConverter.convert(MfaViewModel.mfaConverter, input, screen.mfa)
    val result = requestUseCase.requestMfaCode(mfa, screen.eventId, input)
    val response = result.data as? EntityMfaGetCodeResponse
    if (response != null) {
        requestIdStore = response.requestId
        events.post(MfaEvent.CodeSent)
        scenario.emailOrPhoneText = phoneOrEmail
        scenario.advanceStep()
        val countdown = lazyChannel.value
        countdown.job?.cancel()
        countdown.job = countdown.scope.launch {
            startCountdown(countdown)
        }
    }
    result.error?.let {
        events.post(CodeRequestError(mapCodeErrorToMessage(it)))
    }
}
