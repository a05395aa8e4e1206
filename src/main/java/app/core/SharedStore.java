/*
 * Abstract base in which every instance gets its own StoreLock, beside one static companion.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public abstract class SharedStore {

    @NotNull
    public static final SharedStoreCompanion Companion = new SharedStoreCompanion();

    public final StoreLock lock = new StoreLock();
}
