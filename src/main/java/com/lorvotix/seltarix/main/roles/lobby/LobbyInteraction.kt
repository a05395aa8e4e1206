package com.lorvotix.seltarix.main.roles.lobby

import app.core.LobbyEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * What the lobby's presenter asks of its interactor: the lobby's events, the waiting signal, the
 * goodbye on leaving and the user's token and name.
 */
interface LobbyInteraction {
    fun getEventFlow(): SharedFlow<LobbyEvent?>
    fun sendGoodbyeAndClose()
    fun sendAwaitingSignal()
    fun getToken(): String?
    fun getUserName(): String?
}
