package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.Analytics
import app.core.AuthViewModel
import app.core.ErrorMessage
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.datastore.models.ModelRoom


/**
 * After the MFA login: fetches the room for the token's role, stores the event's token and posts
 * the room; the screen opens the lobby or the role's screen from it (as the login screen does).
 */
internal suspend fun MfaViewModel.onLoginMfaInfoReceived() {
    val roomResult = confirmUseCase.getRoom(screenParams.userRole)
    val room = roomResult.data as? ModelRoom
    if (room != null) {
        Analytics.track(TrackEvents.LOGIN_SUCCESS)
        storage.setEventToken(screenParams.token)
        events.postEvent(room)
    }

    roomResult.error?.let {
        events.postEvent(ErrorMessage(mapErrorToMessage(it)))
        if (Analytics.enabled) {
            AuthViewModel.reportAuthError(it)
        }
    }
}
