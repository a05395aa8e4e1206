/*
 * Holds a lobby's required name and optional message, with value equality and Parcelable support
 * so it can travel in intents or bundles. The parcel holds the two strings in a fixed order that
 * the creator reads back.
 */
package com.lorvotix.seltarix.authorization.data;

import app.core.Checks;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class LobbyData implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<LobbyData> CREATOR = new Parcelable.Creator<LobbyData>() {
        // Reads back what writeToParcel writes: the name, then the message (null when absent).
        @Override
        public LobbyData createFromParcel(Parcel parcel) {
            return new LobbyData(parcel.readString(), parcel.readString());
        }

        @Override
        public LobbyData[] newArray(int size) {
            return new LobbyData[size];
        }
    };
    /**
     * May be null; equals, hashCode and the parcel all accept a missing message.
     */
    public final String lobbyMessage;
    public final String name;

    public LobbyData(String name, String lobbyMessage) {
        Checks.checkNotNullParameter(name, "name");
        this.name = name;
        this.lobbyMessage = lobbyMessage;
    }

    @Override
    public final int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LobbyData)) {
            return false;
        }
        LobbyData lobbyData = (LobbyData) other;
        if (!Checks.areEqual(this.name, lobbyData.name)) {
            return false;
        }
        if (!Checks.areEqual(this.lobbyMessage, lobbyData.lobbyMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // E.g. a name hashing to 2 with a null message gives 2 * 31 + 0 = 62.
        int hashCode = this.name.hashCode() * 31;
        String str = this.lobbyMessage;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LobbyData(name=");
        sb.append(this.name);
        sb.append(", lobbyMessage=");
        sb.append(this.lobbyMessage);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Checks.checkNotNullParameter(parcel, "dest");
        // The name must be written before the message, matching the order createFromParcel reads
        // them.
        parcel.writeString(this.name);
        parcel.writeString(this.lobbyMessage);
    }
}
