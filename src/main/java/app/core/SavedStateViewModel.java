/*
 * Keeps a RoleHolder handle, checked for null and fixed at construction, on top of CloseableStore.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class SavedStateViewModel extends CloseableStore {

    public final RoleHolder savedStateHandle;

    public SavedStateViewModel(@NotNull RoleHolder roleHolder) {
        super();
        Checks.checkNotNullParameter(roleHolder, "handle");
        this.savedStateHandle = roleHolder;
    }
}
