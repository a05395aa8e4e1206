/*
 * Wraps an Android KeyEvent so that two wrappers are equal and hash alike exactly when their
 * wrapped events do; the text form labels the field nativeKeyEvent.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;

public final class KeyEventWrapper {
    public final KeyEvent event;

    public KeyEventWrapper(KeyEvent keyEvent) {
        this.event = keyEvent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof KeyEventWrapper) {
            return Intrinsics.areEqual(this.event, ((KeyEventWrapper) obj).event);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null event.
        return this.event.hashCode();
    }

    @Override
    public final String toString() {
        return "KeyEvent(nativeKeyEvent=" + this.event + ")";
    }
}
