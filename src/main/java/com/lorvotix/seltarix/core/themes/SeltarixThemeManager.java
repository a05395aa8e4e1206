package com.lorvotix.seltarix.core.themes;

import shared.Checks;
import shared.Function1;
import shared.Unit;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Singleton useful for storing current theme globally in the app
 * and/or notifying other "screens" about theme changing
 * */
public final class SeltarixThemeManager {
    public static final SeltarixThemeManager INSTANCE = new SeltarixThemeManager();

    /**
     * Listeners run in registration order; adding the same instance twice keeps a single entry.
     */
    public static final Set<Function1<? super AppTheme, Unit>> listeners = new LinkedHashSet<>();

    public static AppTheme currentTheme = AppTheme.Light;
    public static boolean enabled = true;

    /**
     * While disabled, the listener is silently not registered, and enabling later does not add it
     * back.
     */
    public final void addListener(@NotNull Function1<? super AppTheme, Unit> listener) {
        Checks.checkNotNullParameter(listener, "listener");
        if (enabled) {
            listeners.add(listener);
        }
    }

    /**
     * While disabled, removal is skipped too, so the listener stays registered.
     */
    public final void removeListener(@NotNull Function1<? super AppTheme, Unit> listener) {
        Checks.checkNotNullParameter(listener, "listener");
        if (enabled) {
            listeners.remove(listener);
        }
    }

    /**
     * The theme is stored even while disabled, but listeners are told only when enabled and the
     * value actually changes. A listener must not add or remove listeners inside its callback,
     * because the set is being iterated.
     */
    public final void setTheme(@NotNull AppTheme theme) {
        Checks.checkNotNullParameter(theme, "theme");
        if (currentTheme != theme) {
            currentTheme = theme;
            if (enabled) {
                for (Function1<? super AppTheme, Unit> listener : listeners) {
                    listener.invoke(theme);
                }
            }
        }
    }

    public final AppTheme getTheme() {
        return currentTheme;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public enum AppTheme {
        Light, Dark;

        public final boolean isDark() {
            return this == Dark;
        }
    }
}
