package com.lorvotix.seltarix.main.roles.lobby

/**
 * What VmFragmentLobby posts to FragmentLobby: the cancel dialog closed while waiting
 * (CancelRequested), leaving or being turned away (LobbyAction), and the kinds the screen only
 * logs.
 */
interface EventLobby
