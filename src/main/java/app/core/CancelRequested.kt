package app.core

import com.lorvotix.seltarix.main.roles.lobby.EventLobby

/**
 * The lobby's cancel dialog was answered with "stay": the screen closes the dialog and keeps waiting.
 */
object CancelRequested : EventLobby
