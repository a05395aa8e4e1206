/*
 * Gives one thread-local TypedValue under three field names and forwards colour lookups to
 * ResourcesCompat.getColor, which resolves the colour against the given theme.
 */
package app.core;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * ResourcesCompat's colour lookup; the thread-local TypedValue is read under several names.
 */
public final class ThreadLocalHolder {
    public static final ThreadLocal<TypedValue> current = new ThreadLocal<>();
    /**
     * Same object as current (as is value below), so a TypedValue set through any of the three
     * names is read back through the others.
     */
    public static final ThreadLocal<TypedValue> threadLocal = current;
    public static final ThreadLocal<TypedValue> value = current;

    private ThreadLocalHolder() {
    }

    public static int getColor(Resources resources, int id, Resources.Theme theme) {
        return ResourcesCompat.getColor(resources, id, theme);
    }
}
