package com.lorvotix.seltarix.main.roles.lobby

import com.lorvotix.seltarix.authorization.SessionAuth
import com.lorvotix.seltarix.authorization.SessionFactory
import com.lorvotix.seltarix.authorization.SignalingEncoder
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseGetRoom
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.datastore.models.ModelRoom
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.signaling.payload.SignalingIncomingPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Lobby business logic: reads the signaling payload, looks up the room for the admitted
 * user's role and emits routing events.
 */
class LobbyDataHandler(
    private val getRoom: UseCaseGetRoom,
    private val storage: SessionDataStorage
) {
    var lobbyDataSession: SessionAuth? = null
    /**
     * With no replay, collectors that subscribe late miss earlier events; the 64-slot buffer with
     * DROP_OLDEST makes tryEmit never fail, discarding the oldest pending events.
     */
    val lobbyDataEventFlow = MutableSharedFlow<LobbyEvent>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val lobbyDataFactory = SessionFactory()
    /**
     * SupervisorJob keeps one failed room lookup from cancelling the scope for later payloads.
     */
    private val lobbyDataScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun setSignalingPayload(payload: String) {
        val wrapped = SignalingIncomingPayload(payload)
        val raw = wrapped.rawData
        storage.store(raw.data)
        lobbyDataSession = lobbyDataFactory.create(raw.data)
        val decodePayload = SignalingEncoder().encode(raw.data)
        val spPayload = SignalingIncomingPayload(decodePayload)
        val userRole = spPayload.userAdmittedPayloadData.userRole
        lobbyDataScope.launch {
            val response = getRoom.invoke(userRole)
            // Data and error are checked separately: a response carrying both routes and also
            // emits Error, and one carrying neither emits nothing.
            response.data?.let { room ->
                routeByRole(room)
            }
            if (response.error != null) {
                lobbyDataEventFlow.tryEmit(LobbyEvent.Error(""))
            }
        }
    }

    fun reset() {
        lobbyDataEventFlow.tryEmit(LobbyEvent.Reset)
    }

    private fun routeByRole(room: ModelRoom) {
        when (room.userRole) {
            UserRole.SPEAKER -> lobbyDataEventFlow.tryEmit(LobbyEvent.Speaker(room))
            UserRole.PARTICIPANT_AUDIO_ONLY ->
                lobbyDataEventFlow.tryEmit((LobbyEvent.ParticipantAudioOnly(room)))
            UserRole.PARTICIPANT_HAS_VIDEO ->
                lobbyDataEventFlow.tryEmit((LobbyEvent.ParticipantHasVideo(room)))
            else -> {
                lobbyDataEventFlow.tryEmit(LobbyEvent.Error(""))
            }
        }
    }
}
