package app.core;

/**
 * An admission for a role the lobby does not route, or a room that could not be loaded.
 */
public final class LobbyUnsupportedEvent implements LobbyEvent {
    public static final LobbyUnsupportedEvent INSTANCE = new LobbyUnsupportedEvent();

    private LobbyUnsupportedEvent() {
    }
}
