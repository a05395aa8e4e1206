package app.core;

import com.lorvotix.seltarix.datastore.models.ModelRoom;

/**
 * A lobby event carrying the room to open: the admitted user listens, audio only.
 */
public final class LobbyRoomUpdate implements LobbyEvent {
    public final ModelRoom room;

    public LobbyRoomUpdate(ModelRoom room) {
        this.room = room;
    }
}
