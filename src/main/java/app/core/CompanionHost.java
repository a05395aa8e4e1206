/*
 * Exposes one shared Placeholder3 instance as the static Companion field.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public abstract class CompanionHost {
    @NotNull
    public static final Placeholder3 Companion = new Placeholder3();
}
