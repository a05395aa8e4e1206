package app.core;

import com.lorvotix.seltarix.datastore.models.ModelRoom;

/**
 * A lobby event carrying the room to open: the admitted user listens with video.
 */
public final class LobbyRoomError implements LobbyEvent {
    public final ModelRoom room;

    public LobbyRoomError(ModelRoom room) {
        this.room = room;
    }
}
