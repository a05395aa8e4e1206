package app.core

import com.lorvotix.seltarix.main.roles.lobby.EventLobby

/**
 * Leaving the lobby: by the user's own choice (Leave) or because the host turned the user away
 * (Declined, shown in the lobby dialog before the lobby closes).
 */
sealed class LobbyAction : EventLobby {
    object Leave : LobbyAction()

    object Declined : LobbyAction()
}
