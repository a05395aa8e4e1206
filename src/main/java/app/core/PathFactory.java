/*
 * create wraps a new android.graphics.Path in a PathWrapper, and throwIllegalState always throws
 * IllegalStateException with the given message.
 */
package app.core;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public abstract class PathFactory {
    public static final PathWrapper create() {
        return new PathWrapper(new Path());
    }

    public static final void throwIllegalState(@NotNull String message) {
        throw new IllegalStateException(message);
    }
}
