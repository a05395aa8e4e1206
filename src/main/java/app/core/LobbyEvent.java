package app.core;

/**
 * What the lobby's data handler reports to LobbyPresenter: a room to open (RoomState,
 * LobbyRoomUpdate, LobbyRoomError, one per admitted role kind), the lobby closed (LobbyCloseEvent),
 * a status (LobbyStatusEvent) or an admission the app does not handle (LobbyUnsupportedEvent).
 */
public interface LobbyEvent {
}
