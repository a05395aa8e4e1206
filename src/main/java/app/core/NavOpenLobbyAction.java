/*
 * Navigation action aimed at R.id.navOpenLobby that carries lobby data as its only argument.
 * getArguments places the data in a Bundle under the key lobbyRoomData, and equality, hashing and
 * toString depend only on that data.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.authorization.data.LobbyData;

import java.io.Serializable;

public final class NavOpenLobbyAction implements NavAction {
    public final LobbyData lobbyData;

    public NavOpenLobbyAction(LobbyData lobbyData) {
        this.lobbyData = lobbyData;
    }

    @Override
    public final int getNavId() {
        return R.id.navOpenLobby;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NavOpenLobbyAction)) {
            return false;
        }
        NavOpenLobbyAction that = (NavOpenLobbyAction) other;
        if (!Checks.areEqual(this.lobbyData, that.lobbyData)) {
            return false;
        }
        return true;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Parcelable is checked before Serializable. If LobbyData is neither, the Bundle comes
        // back empty and holds no lobbyRoomData entry.
        if (Parcelable.class.isAssignableFrom(LobbyData.class)) {
            bundle.putParcelable("lobbyRoomData", this.lobbyData);
        } else if (Serializable.class.isAssignableFrom(LobbyData.class)) {
            bundle.putSerializable("lobbyRoomData", (Serializable) (Object) this.lobbyData);
        }
        return bundle;
    }

    public final int hashCode() {
        LobbyData lobbyData = this.lobbyData;
        // Null lobby data hashes to 0.
        return lobbyData == null ? 0 : lobbyData.hashCode();
    }

    public final String toString() {
        return "NavOpenLobby(lobbyRoomData=" + this.lobbyData + ')';
    }
}
