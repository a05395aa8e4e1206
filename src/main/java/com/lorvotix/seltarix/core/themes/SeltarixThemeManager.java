package com.lorvotix.seltarix.core.themes;

import app.core.Checks;
import app.core.ThemeManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * Singleton useful for storing current theme globally in the app
 * and/or notifying other "screens" about theme changing.
 * The state is app.core.ThemeManager's (the same object as the Java code sees it), so listeners
 * added on either side hear the same changes.
 * */
public final class SeltarixThemeManager {
    public static final SeltarixThemeManager INSTANCE = new SeltarixThemeManager();

    /**
     * Listeners run in registration order; adding the same instance twice keeps a single entry.
     */
    @SuppressWarnings("unchecked")
    public static final Set<Function1<? super AppTheme, Unit>> listeners = ThemeManager.listeners;

    /**
     * While disabled, the listener is silently not registered, and enabling later does not add it
     * back.
     */
    public static void addListener(@NotNull Function1<? super AppTheme, Unit> listener) {
        Checks.checkNotNullParameter(listener, "listener");
        if (ThemeManager.listenersEnabled) {
            listeners.add(listener);
        }
    }

    /**
     * While disabled, removal is skipped too, so the listener stays registered.
     */
    public static void removeListener(@NotNull Function1<? super AppTheme, Unit> listener) {
        Checks.checkNotNullParameter(listener, "listener");
        if (ThemeManager.listenersEnabled) {
            listeners.remove(listener);
        }
    }

    /**
     * The theme is stored even while disabled, but listeners are told only when enabled and the
     * value actually changes. A listener must not add or remove listeners inside its callback,
     * because the set is being iterated.
     */
    public static void setTheme(@NotNull AppTheme theme) {
        Checks.checkNotNullParameter(theme, "theme");
        if (ThemeManager.currentTheme != theme) {
            ThemeManager.currentTheme = theme;
            if (ThemeManager.listenersEnabled) {
                for (Function1<? super AppTheme, Unit> listener : listeners) {
                    listener.invoke(theme);
                }
            }
        }
    }

    public static AppTheme getTheme() {
        return ThemeManager.currentTheme;
    }

    public static boolean isEnabled() {
        return ThemeManager.listenersEnabled;
    }

    public static void setEnabled(boolean enabled) {
        ThemeManager.listenersEnabled = enabled;
    }

    public enum AppTheme {
        Light, Dark;

        public final boolean isDark() {
            return this == Dark;
        }
    }
}
