package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.Analytics
import app.core.AuthViewModel
import app.core.ErrorMessage
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.authorization.interaction.usecase.RoleResolver
import com.lorvotix.seltarix.datastore.models.ModelRoom


/**
 * After the MFA login: fetches the room for the role RoleResolver gives (the token's, or the RMTC's
 * by the server's user status), stores the event's token, saves the room in the room list and
 * posts the room; the screen opens the lobby or the role's screen from it (as the login screen does).
 */
internal suspend fun MfaViewModel.onLoginMfaInfoReceived(userStatus: String?) {
    val roomResult = confirmUseCase.getRoom(RoleResolver(screenParams.userRole, userStatus).resolve())
    val room = roomResult.data as? ModelRoom
    if (room != null) {
        Analytics.track(TrackEvents.LOGIN_SUCCESS)
        storage.setEventToken(screenParams.token)
        addRoomToList(room, storage, screenParams.token)
        events.postEvent(room)
    }

    roomResult.error?.let {
        events.postEvent(ErrorMessage(mapErrorToMessage(it)))
        if (Analytics.enabled) {
            AuthViewModel.reportAuthError(it)
        }
    }
}
