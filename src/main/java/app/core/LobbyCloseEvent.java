package app.core;

/**
 * The lobby's connection closed: the lobby is left.
 */
public final class LobbyCloseEvent implements LobbyEvent {
    public static final LobbyCloseEvent INSTANCE = new LobbyCloseEvent();

    private LobbyCloseEvent() {
    }
}
