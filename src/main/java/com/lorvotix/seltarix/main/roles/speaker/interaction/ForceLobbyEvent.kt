package com.lorvotix.seltarix.main.roles.speaker.interaction

import com.lorvotix.seltarix.datastore.models.ModelRoom

/** The host sent the speaker back to the lobby of this room. */
data class ForceLobbyEvent(val room: ModelRoom)
