package app.core

import com.lorvotix.seltarix.main.roles.lobby.EventLobby

/**
 * A lobby screen event FragmentLobby only logs.
 */
object IgnoredEvent : EventLobby
