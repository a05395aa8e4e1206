/*
 * Abstract holder whose only member is a shared non-null UnusedPlaceholder named Companion.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public abstract class ProviderHolder {
    @NotNull
    public static final UnusedPlaceholder Companion = new UnusedPlaceholder();
}
