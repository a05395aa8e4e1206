package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.Analytics
import app.core.PreferenceStore
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * After the login: fetches the room for the role RoleResolver gave (VmEnterToken.kt's
 * onLoginNoMfaInfoReceived and onRoomLoggedIn), stores the event's token, saves the room in the room
 * list (addRoomToList) and posts the room.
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
            // An RMTC's token is kept as the last RMTC token; the room is added to the saved list
            // before it is shown (VmEnterToken.kt did both for the RMTC only).
            if (userRole == UserRole.RMTC) (viewModel.storage as PreferenceStore).setRmtcToken(viewModel.token)
            addRoomToList(room, viewModel.storage as PreferenceStore, viewModel.token)
            viewModel.resultLiveData.postEvent(room)
        }
        result.error?.let { VmEnterToken.handleError(viewModel, it) }
    }
}

/**
 * Nothing is saved unless remember data is enabled. The password and the saved token are kept
 * with the room; the event's display name wins when it is non-empty. The MFA login saves its room
 * here too (the room list rejoins a room behind MFA through the MFA screen).
 */
internal fun addRoomToList(room: ModelRoom, storage: PreferenceStore, token: String?) {
    if (!storage.isRememberDataEnabled) return
    val eventName = room.event.displayName?.takeIf { it.isNotEmpty() } ?: room.event.name.toString()
    val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date())
    val newRoom = RoomListModel(eventName, storage.name, storage.password, token, storage.savedToken, "", date, 0, 0, "", "", "")
    storage.roomListJson = RoomListProcessor.addRoom(storage.roomListJson, newRoom)
}
