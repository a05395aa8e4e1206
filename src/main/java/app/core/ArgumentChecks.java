/*
 * Throws IllegalArgumentException with the given message, so the method never returns normally.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public abstract class ArgumentChecks {
    public static final void throwIllegalArgument(@NotNull String message) {
        throw new IllegalArgumentException(message);
    }
}
