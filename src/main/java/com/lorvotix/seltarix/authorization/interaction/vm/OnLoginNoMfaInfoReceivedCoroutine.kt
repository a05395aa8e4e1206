package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.Analytics
import app.core.PreferenceStore
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * After the login: fetches the room for the token's role (VmEnterToken.kt's
 * onLoginNoMfaInfoReceived and onRoomLoggedIn), stores the event's token and posts the room.
 */
internal class OnLoginNoMfaInfoReceivedCoroutine(
    private val viewModel: VmEnterToken,
    private val userRole: UserRole,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.checkUserRoleUseCase.getRoom(userRole)
        (result.data as? ModelRoom)?.let { room ->
            Analytics.track(TrackEvents.LOGIN_SUCCESS)
            (viewModel.storage as PreferenceStore).setEventToken(viewModel.token)
            viewModel.resultLiveData.postEvent(room)
        }
        result.error?.let { VmEnterToken.handleError(viewModel, it) }
    }
}
