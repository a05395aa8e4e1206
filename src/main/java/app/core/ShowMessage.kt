package app.core

import com.lorvotix.seltarix.main.roles.lobby.EventLobby

/**
 * A message for the lobby screen to show in a dialog.
 */
object ShowMessage : EventLobby
