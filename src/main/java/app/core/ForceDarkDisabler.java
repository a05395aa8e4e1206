/*
 * Singleton whose one method opts a view out of the platform's automatic force-dark, available
 * from API level 29.
 */
package app.core;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ForceDarkDisabler {
    public static final ForceDarkDisabler instance;

    static {
        instance = new ForceDarkDisabler();
    }

    public final void disableForceDark(@NotNull View view) {
        view.setForceDarkAllowed(false);
    }
}
