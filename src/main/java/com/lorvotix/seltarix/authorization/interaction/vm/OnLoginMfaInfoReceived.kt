package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.ChannelMapBase
import app.core.ChannelMapChair
import app.core.ChannelMapInterpreter
import app.core.ChannelMapListener
import app.core.ChannelMapProcessorBase
import app.core.ChannelMapSpeaker
import app.core.DebugFlags
import app.core.ErrorEvent
import app.core.ErrorMessage
import app.core.reportAuthError
import app.core.saveRoom
import com.lorvotix.seltarix.datastore.models.ModelRoom

internal suspend fun MfaViewModel.onLoginMfaInfoReceived() {
    val roomResult = confirmUseCase.getRoom(screenParams.userRole)
    val room = roomResult.data as? ModelRoom
    if (room != null) {
        scenario.advanceStep()
        if (screenParams.userRole.isRoomOwner()) {
            room.saveRoom()
        }

        // Branches follow the declaration order of UserRole.
        val event: ChannelMapBase = when (screenParams.userRole.ordinal) {
            0 -> ChannelMapProcessorBase()
            1 -> ChannelMapInterpreter()
            2 -> ChannelMapListener()
            3 -> ChannelMapChair()
            4, 5 -> ChannelMapSpeaker()
            6 -> ChannelMapSpeaker()
            7 -> ErrorEvent("Moderator Can't enter this event")
            8 -> ErrorEvent("Routing Can't enter this event")
            else -> throw NoWhenBranchMatchedException()
        }

        events.post(event)
    }

    roomResult.error?.let {
        events.post(ErrorMessage(mapErrorToMessage(it)))
        if (DebugFlags.isDebug) {
            reportAuthError(it)
        }
    }
}
