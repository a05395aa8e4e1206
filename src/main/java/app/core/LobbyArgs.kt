package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import com.lorvotix.seltarix.authorization.data.LobbyData

/**
 * The arguments of the lobby destination, as Safe Args generates them: the event's name and
 * lobby message NavOpenLobbyAction passes under "lobbyRoomData".
 */
data class LobbyArgs(val lobbyRoomData: LobbyData) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putParcelable("lobbyRoomData", lobbyRoomData) }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): LobbyArgs {
            bundle.setClassLoader(LobbyArgs::class.java.classLoader)
            require(bundle.containsKey("lobbyRoomData")) { "Required argument \"lobbyRoomData\" is missing and does not have an android:defaultValue" }
            val lobbyRoomData = bundle.get("lobbyRoomData") as LobbyData?
                ?: throw IllegalArgumentException("Argument \"lobbyRoomData\" is marked as non-null but was passed a null value.")
            return LobbyArgs(lobbyRoomData)
        }
    }
}
