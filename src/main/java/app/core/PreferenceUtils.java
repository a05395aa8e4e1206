package app.core;

/**
 * Writes one string setting; a null value removes the key.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void putString(SharedPrefsHolder prefs, String key, String value) {
        prefs.getPreferences().edit().putString(key, value).apply();
    }
}
