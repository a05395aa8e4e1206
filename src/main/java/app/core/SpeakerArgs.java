/*
 * Navigation arguments for the speaker screen: a reconnect flag and an update message, read from a
 * Bundle with defaults for missing keys, with value-based equals, hashCode and toString.
 */
package app.core;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public final class SpeakerArgs implements NavArguments {
    @NotNull
    public static final SpeakerArgsCompanion Companion = new SpeakerArgsCompanion();
    public final boolean fromReconnect;
    @NotNull
    public final String updateMessage;

    public SpeakerArgs(boolean fromReconnect, @NotNull String updateMessage) {
        this.fromReconnect = fromReconnect;
        this.updateMessage = updateMessage;
    }

    @NotNull
    public static final SpeakerArgs fromBundle(@NotNull Bundle bundle) {
        // The class loader is set on the bundle before any value is read from it.
        bundle.setClassLoader(SpeakerArgs.class.getClassLoader());
        // A missing key gives false.
        boolean fromReconnect = bundle.containsKey("fromReconnect") ? bundle.getBoolean("fromReconnect") : false;
        String updateMessage;
        // A key that is present but holds null throws IllegalArgumentException, while an absent
        // key gives the string "false".
        if (bundle.containsKey("updateMessage")) {
            updateMessage = bundle.getString("updateMessage");
            if (updateMessage == null) {
                throw new IllegalArgumentException("Argument \"updateMessage\" is marked as non-null but was passed a null value.");
            }
        } else {
            updateMessage = "false";
        }
        return new SpeakerArgs(fromReconnect, updateMessage);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeakerArgs)) {
            return false;
        }
        SpeakerArgs speakerArgs = (SpeakerArgs) obj;
        if (this.fromReconnect != speakerArgs.fromReconnect) {
            return false;
        }
        // The two objects are equal only when both the flag and the message match.
        return Checks.areEqual(this.updateMessage, speakerArgs.updateMessage);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode(true) is 1231, so a true flag with an empty message hashes to 1231 * 31
        // = 38161.
        return this.updateMessage.hashCode() + (Boolean.hashCode(this.fromReconnect) * 31);
    }

    @NotNull
    @Override
    public final String toString() {
        // The printed name is FragmentSpeakerArgs, not the class's own name.
        return "FragmentSpeakerArgs(fromReconnect=" + this.fromReconnect + ", updateMessage=" + this.updateMessage + ")";
    }
}
