package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.RequestCommand
import com.lorvotix.seltarix.authorization.rest.EntityMfaGetCodeResponse

internal suspend fun MfaViewModel.requestConfirmationCode(input: String) {
    val screen = screenParams
    events.postEvent(RequestCommand.ShowRequest)
    val mfa = mfaMethod(input)
    // The server takes the event's token for its id (it finds the event from either).
    val result = requestUseCase.requestMfaCode(mfa, screen.eventId, input)
    val response = result.data as? EntityMfaGetCodeResponse
    if (response != null) {
        requestId = response.requestId
        events.postEvent(RequestCommand.HideProgress)
        // A resend stays on the code step.
        if (scenario.isNotVerified()) {
            scenario.submitEmailOrPhone(phoneOrEmail)
        }
        lazyChannel.value.startCountdown()
    }
    result.error?.let {
        events.postEvent(RequestCommand.Error(mapErrorToMessage(it)))
    }
}
