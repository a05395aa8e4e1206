package app.core

import android.content.Context
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.datastore.models.ModelRoom

/**
 * The room a connection manager serves and its key, the id of the room's floor (source) session
 * that the payloads and caption fetches name; the first session's id when none is the floor.
 */
class RoomConfig(
    val context: Context,
    var room: ModelRoom,
    val sessionDataStorage: SessionDataStorage,
) {
    val key: String = (room.sessions.firstOrNull { it.isFloor } ?: room.sessions.firstOrNull())?.streamSessionId ?: ""
}
