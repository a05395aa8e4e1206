/*
 * Carries the single required argument of a navigation destination, a ModelMfaScreenParams stored
 * in a Bundle under "mfaParams". fromBundle rebuilds it and throws instead of returning when the
 * key is missing, when the type cannot be stored in a Bundle, or when the value is null. Equality,
 * hashing and the string form all derive from that one field.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class FragmentMfaArgs implements NavArgs {
    @NotNull
    public static final FragmentMfaArgsCompanion Companion = new FragmentMfaArgsCompanion();

    public final ModelMfaScreenParams mfaParams;

    public FragmentMfaArgs(ModelMfaScreenParams mfaParams) {
        this.mfaParams = mfaParams;
    }

    @NotNull
    public static final FragmentMfaArgs fromBundle(@NotNull Bundle bundle) {
        // The app's class loader is set first so that the Bundle can unmarshal the app-defined
        // params class when the value is read.
        bundle.setClassLoader(FragmentMfaArgs.class.getClassLoader());
        if (!bundle.containsKey("mfaParams")) {
            throw new IllegalArgumentException("Required argument \"mfaParams\" is missing and does not have an android:defaultValue");
        }
        // This test depends only on the class, not on the bundle. If ModelMfaScreenParams were
        // neither Parcelable nor Serializable, every call would fail here even with the key
        // present.
        if (!Parcelable.class.isAssignableFrom(ModelMfaScreenParams.class)
                && !Serializable.class.isAssignableFrom(ModelMfaScreenParams.class)) {
            throw new UnsupportedOperationException(ModelMfaScreenParams.class.getName()
                    .concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        // A value of another type stored under the same key fails this cast with
        // ClassCastException.
        ModelMfaScreenParams mfaParams = (ModelMfaScreenParams) bundle.get("mfaParams");
        if (mfaParams == null) {
            throw new IllegalArgumentException("Argument \"mfaParams\" is marked as non-null but was passed a null value.");
        }
        return new FragmentMfaArgs(mfaParams);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FragmentMfaArgs)) {
            return false;
        }
        FragmentMfaArgs fragmentMfaArgs = (FragmentMfaArgs) obj;
        return Checks.equal(this.mfaParams, fragmentMfaArgs.mfaParams);
    }

    @Override
    public final int hashCode() {
        // Relies on mfaParams being non-null, which fromBundle guarantees for the instances it
        // builds.
        return this.mfaParams.hashCode();
    }

    @Override
    public final String toString() {
        return "FragmentMfaArgs(mfaParams=" + this.mfaParams + ')';
    }
}
