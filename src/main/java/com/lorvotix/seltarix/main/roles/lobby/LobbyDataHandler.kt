package com.lorvotix.seltarix.main.roles.lobby

import app.core.LobbyCloseEvent
import app.core.LobbyEvent
import app.core.LobbyRoomError
import app.core.LobbyRoomUpdate
import app.core.LobbyUnsupportedEvent
import app.core.PreferenceStore
import app.core.RoomState
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Lobby business logic: reads the signaling payload, looks up the room for the admitted
 * user's role and emits routing events.
 */
class LobbyDataHandler internal constructor(
    private val getRoom: RoomUseCases,
    @JvmField val preferenceStore: PreferenceStore
) {
    /**
     * The lobby's latest event (null until the first one); LobbySignalingHandler sets REJECTED
     * here, and tryEmit never fails on it.
     */
    @JvmField val stateFlow = MutableStateFlow<LobbyEvent?>(null)

    /**
     * SupervisorJob keeps one failed room lookup from cancelling the scope for later payloads.
     */
    @JvmField val lobbyScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Loads the room for the admitted user's role (LobbySignalingHandler reads the role from the
     * token and stores the token first).
     */
    fun getRoom(userRole: UserRole) {
        lobbyScope.launch {
            val response = getRoom.getRoom(userRole)
            // Data and error are checked separately: a response carrying both routes and also
            // emits the unsupported event, and one carrying neither emits nothing.
            (response.data as? ModelRoom)?.let { room ->
                routeByRole(room)
            }
            if (response.error != null) {
                stateFlow.tryEmit(LobbyUnsupportedEvent.INSTANCE)
            }
        }
    }

    fun reset() {
        stateFlow.tryEmit(LobbyCloseEvent.INSTANCE)
    }

    private fun routeByRole(room: ModelRoom) {
        when (room.userRole) {
            UserRole.SPEAKER -> stateFlow.tryEmit(RoomState(room))
            UserRole.PARTICIPANT_AUDIO_ONLY ->
                stateFlow.tryEmit((LobbyRoomUpdate(room)))
            UserRole.PARTICIPANT_HAS_VIDEO ->
                stateFlow.tryEmit((LobbyRoomError(room)))
            else -> {
                stateFlow.tryEmit(LobbyUnsupportedEvent.INSTANCE)
            }
        }
    }
}
