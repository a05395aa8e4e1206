/*
 * Navigation arguments that carry one required ModelRoom under the key "roomInfo". fromBundle is
 * the checked way in: it rejects a missing key, an unsupported type or a null value. Equality and
 * hashing depend only on roomInfo.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.lorvotix.seltarix.datastore.models.ModelRoom;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class TranslatorModeSelectorArgs implements NavArgs {
    public final ModelRoom roomInfo;

    public TranslatorModeSelectorArgs(ModelRoom roomInfo) {
        this.roomInfo = roomInfo;
    }

    @NotNull
    public static final TranslatorModeSelectorArgs fromBundle(@NotNull Bundle bundle) {
        Checks.checkNotNullParameter(bundle, "bundle");
        // Lets the Bundle load ModelRoom from this app's class loader when it unmarshals the
        // stored value.
        bundle.setClassLoader(TranslatorModeSelectorArgs.class.getClassLoader());
        if (!bundle.containsKey("roomInfo")) {
            throw new IllegalArgumentException("Required argument \"roomInfo\" is missing and does not have an android:defaultValue");
        } else if (!Parcelable.class.isAssignableFrom(ModelRoom.class) && !Serializable.class.isAssignableFrom(ModelRoom.class)) {
            throw new UnsupportedOperationException(ModelRoom.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        } else {
            ModelRoom roomInfo = (ModelRoom) bundle.get("roomInfo");
            // Because null is rejected here, args built by fromBundle always hold a non-null room.
            if (roomInfo == null) {
                throw new IllegalArgumentException("Argument \"roomInfo\" is marked as non-null but was passed a null value.");
            } else {
                return new TranslatorModeSelectorArgs(roomInfo);
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TranslatorModeSelectorArgs)) {
            return false;
        } else {
            TranslatorModeSelectorArgs otherArgs = (TranslatorModeSelectorArgs)other;
            if (!Checks.areEqual(this.roomInfo, otherArgs.roomInfo)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Relies on roomInfo being non-null, which fromBundle guarantees but the constructor does not
     * check.
     */
    @Override
    public final int hashCode() {
        return this.roomInfo.hashCode();
    }

    /**
     * Produces, for example, FragmentTranslatorModeSelectorArgs(roomInfo=...) with the room's own
     * toString.
     */
    @Override
    public final String toString() {
        return "FragmentTranslatorModeSelectorArgs(roomInfo=" + this.roomInfo + ")";
    }
}
