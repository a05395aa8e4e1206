package app.core;

/**
 * The lobby's waiting status: still waiting for the host, or turned away.
 */
public enum LobbyStatusEvent implements LobbyEvent {
    PENDING, REJECTED
}
