/*
 * Lobby event carrying a ModelRoom; the constructor rejects a null room with an exception before
 * storing it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.datastore.models.ModelRoom;

public final class RoomState implements LobbyEvent {
    public final ModelRoom room;

    public RoomState(ModelRoom room) {
        super();
        Intrinsics.checkNotNullParameter(room, "room");
        this.room = room;
    }
}
