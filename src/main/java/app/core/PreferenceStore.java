package app.core;

import android.content.SharedPreferences;

import com.lorvotix.seltarix.datastore.models.ModelRoom;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Reads and writes the app's settings through the SharedPreferences of the given source.
 */
public final class PreferenceStore implements MarkerInterface2 {

    public final PreferencesSource prefs;

    public PreferenceStore(PreferencesSource sp) {
        Intrinsics.checkNotNullParameter(sp, "sp");
        this.prefs = sp;
    }

    /**
     * Returns null when no token has been saved.
     */
    public final String getAuthToken() {
        return ((SharedPreferences)this.prefs.getPreferences()).getString("PREFS_SELTARIX_AUTH_TOKEN", null);
    }

    public final String getEventId() {
        // Defaults to an empty string when unset, and String.valueOf keeps the result non-null.
        String eventId = ((SharedPreferences)this.prefs.getPreferences()).getString("PREFS_SELTARIX_EVENT_ID", "");
        return String.valueOf(eventId);
    }

    public final String getLanguageSelection() {
        return prefs.getPreferences().getString("PREFS_LANGUAGE_SELECTION_NOW", null);
    }

    /**
     * Copies only the entries whose key passes NetworkUtils.isPreferenceKey, keeping the iteration
     * order of getAll().
     */
    public final LinkedHashMap getAllPreferences() {
        Map all = this.prefs.getPreferences().getAll();
        Intrinsics.checkNotNullExpressionValue(all, "getAll(...)");
        LinkedHashMap map = new LinkedHashMap();
        Iterator iterator = all.entrySet().iterator();

        while(true) {
            Map.Entry entry;
            do {
                if (!iterator.hasNext()) {
                    return map;
                }

                Object next = iterator.next();
                entry = (Map.Entry)next;
            } while(!NetworkUtils.isPreferenceKey((String)entry.getKey()));

            map.put(entry.getKey(), entry.getValue());
        }
    }

    public final String getName() {
        SharedPreferences preferences = this.prefs.getPreferences();
        return preferences.getString("PREFS_SELTARIX_NAME", null);
    }

    public final String getPassword() {
       return prefs.getPreferences().getString("PREFS_SELTARIX_PASSWORD", null);

    }

    public final String getPin() {
        return this.prefs.getPreferences().getString("PREFS_SELTARIX_PIN", null);
    }

    public final String getPreviousCaptionsLanguage() {
        return prefs.getPreferences().getString("PREFS_LANGUAGE_PREVIOUS_CAPTIONS", null);
    }

    public final String getRoom() {
        return prefs.getPreferences().getString("PREFS_ROOM", "");
    }

    /**
     * Generates a random UUID on the first call and stores it, so later calls return the same
     * value.
     */
    public final String getOrCreateUuid() {
        String existing = prefs.getPreferences().getString("PREFS_SELTARIX_UUID", null);
        if (existing == null) {
            String generated = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(generated, "toString(...)");
            PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_UUID", generated);
            existing = generated;
        }

        return existing;
    }

    public final String getToken() {
        return this.prefs.getPreferences().getString("PREFS_SELTARIX_TOKEN", null);
    }

    public final String getUserId() {
        return prefs.getPreferences().getString("PREFS_USER_ID", null);
    }

    public final boolean isChairperson() {
        return prefs.getPreferences().getBoolean(
            "PREFS_SELTARIX_IS_CHAIRPERSON", false);
    }

    // Stores the value and drops the saved user id when the value changed.
    public final void savePreference(String key, String value) {
        SharedPreferences.Editor prefsEditor = this.prefs.getPreferences().edit();

        // The check runs before the write, so saving the same value again keeps the user id.
        if (!Intrinsics.areEqual(value, this.prefs.getPreferences().getString(key, null))) {
            prefsEditor.remove("PREFS_USER_ID");
        }
        prefsEditor.putString(key, value);
        // apply() writes to disk asynchronously, but the in-memory preferences change at once.
        prefsEditor.apply();
    }

    public final void setAuthToken(final String authToken) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_AUTH_TOKEN", authToken);
    }

    public final void setDeepLinkLanguage(final String lang) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_DEEP_LINK_LANG", lang);
    }

    public final void setName(String name) {
        this.savePreference("PREFS_SELTARIX_NAME", name);
    }

    public final void setPin(String value) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_PIN", value);
    }

    public final void setPreviousCaptions(String lang) {
        PreferenceUtils.putString(this.prefs, "PREFS_LANGUAGE_PREVIOUS_CAPTIONS", lang);
    }

    public final void setRoom(String roomCode) {
        PreferenceUtils.putString(this.prefs, "PREFS_ROOM", roomCode);
    }

    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    public volatile ModelRoom cachedRoom;


}
