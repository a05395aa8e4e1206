/*
 * Editable factory that builds PmEditable instances when editableClass is set, and otherwise falls
 * back to the platform default.
 */
package app.core;

import android.text.Editable;

public final class PmEditableFactory extends Editable.Factory {

    public static volatile PmEditableFactory instance;
    public static Class editableClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence source) {
        // Reads the static once into a local, so the null check and the constructor call see the
        // same class.
        final Class editableClass = PmEditableFactory.editableClass;
        if (editableClass != null) {
            return (Editable) new PmEditable(editableClass, source);
        }
        return super.newEditable(source);
    }
}
