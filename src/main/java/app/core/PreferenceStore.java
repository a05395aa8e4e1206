/*
 * Saves session and settings values as SharedPreferences entries reached through
 * SharedPrefsHolder, one key per value. Getters read with a default, mostly null, and setters
 * write through PreferenceUtils.putString or an editor with apply. Many SessionDataStorage methods
 * are aliases that read the same key as another getter, so writing one key changes what several of
 * them return. Besides plain reads and writes, getOrCreateUuid creates an id on first use,
 * savePreference clears the stored user id when a value changes, and the feature toggles are kept
 * as one JSON string.
 */
package app.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import com.lorvotix.seltarix.datastore.models.ModelRoom;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PreferenceStore implements LocalStorage, SessionDataStorage {

    /**
     * Each read and write calls getPreferences() again rather than keeping the SharedPreferences
     * object.
     */
    public final SharedPrefsHolder prefs;

    public PreferenceStore(SharedPrefsHolder sp) {
        Checks.checkNotNullParameter(sp, "sp");
        this.prefs = sp;
    }

    public final String getAuthToken() {
        // Returns null while the auth-token key is absent; setAuthToken and store write it.
        return this.prefs.getPreferences().getString("PREFS_SELTARIX_AUTH_TOKEN", null);
    }

    public final String getEventId() {
        // Reads with an empty-string default, so a missing event id comes back as "", and
        // String.valueOf would turn a null into the text "null".
        String eventId = this.prefs.getPreferences().getString("PREFS_SELTARIX_EVENT_ID", "");
        return String.valueOf(eventId);
    }

    public final String getLanguageSelection() {
        return prefs.getPreferences().getString("PREFS_LANGUAGE_SELECTION_NOW", null);
    }

    /**
     * Copies into a new map only the entries whose key NetworkUtils.isPreferenceKey accepts; an
     * empty settings file gives an empty map.
     */
    public final LinkedHashMap<String, Object> getAllPreferences() {
        Map all = this.prefs.getPreferences().getAll();
        Checks.checkNotNullExpressionValue(all, "getAll(...)");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        Iterator iterator = all.entrySet().iterator();

        while(true) {
            Map.Entry entry;
            // The inner loop skips rejected keys and returns the map once the iterator is used up.
            do {
                if (!iterator.hasNext()) {
                    return map;
                }

                entry = (Map.Entry)iterator.next();
            } while(!NetworkUtils.isPreferenceKey((String)entry.getKey()));

            // Values are copied as stored, so the map holds mixed types such as String, Boolean or
            // Integer.
            map.put((String) entry.getKey(), entry.getValue());
        }
    }

    public final String getName() {
        SharedPreferences preferences = this.prefs.getPreferences();
        return preferences.getString("PREFS_SELTARIX_NAME", null);
    }

    /**
     * Returns null when setPassword has not stored a value.
     */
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
        // Returns an empty string, not null, when no room has been set.
        return prefs.getPreferences().getString("PREFS_ROOM", "");
    }

    public final String getOrCreateUuid() {
        // The first call generates a random UUID and stores it; each later call returns that
        // stored string.
        String existing = prefs.getPreferences().getString("PREFS_SELTARIX_UUID", null);
        if (existing == null) {
            String generated = UUID.randomUUID().toString();
            Checks.checkNotNullExpressionValue(generated, "toString(...)");
            PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_UUID", generated);
            existing = generated;
        }

        return existing;
    }

    /**
     * Whether the user turned captions on (PREFS_CAPTION_TURNED_ON); null when never set.
     */
    public final Boolean getCaptionTurnedOn() {
        SharedPreferences preferences = this.prefs.getPreferences();
        // contains is checked first, so the false default of getBoolean is never returned for a
        // missing key.
        return preferences.contains("PREFS_CAPTION_TURNED_ON")
                ? Boolean.valueOf(preferences.getBoolean("PREFS_CAPTION_TURNED_ON", false)) : null;
    }

    public final String getToken() {
        return this.prefs.getPreferences().getString("PREFS_SELTARIX_TOKEN", null);
    }

    public final String getUserId() {
        return prefs.getPreferences().getString("PREFS_USER_ID", null);
    }

    /**
     * Returns false when the flag was never stored.
     */
    public final boolean isChairperson() {
        return prefs.getPreferences().getBoolean(
            "PREFS_SELTARIX_IS_CHAIRPERSON", false);
    }

    /** The login reply's chairperson flag. */
    public final void setChairperson(boolean chairperson) {
        // Writes with its own editor and apply instead of PreferenceUtils.
        prefs.getPreferences().edit().putBoolean("PREFS_SELTARIX_IS_CHAIRPERSON", chairperson).apply();
    }

    // Stores the value and drops the saved user id when the value changed.
    public final void savePreference(String key, String value) {
        // The editor is opened before the comparison, so the user-id removal and the new value go
        // out in one apply. Example: with "A" stored, writing "B" removes the user id and writing
        // "A" again keeps it; a null value against a missing key counts as equal.
        SharedPreferences.Editor prefsEditor = this.prefs.getPreferences().edit();

        if (!Checks.areEqual(value, this.prefs.getPreferences().getString(key, null))) {
            prefsEditor.remove("PREFS_USER_ID");
        }
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public final void setAuthToken(final String authToken) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_AUTH_TOKEN", authToken);
    }

    public final void setDeepLinkLanguage(final String lang) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_DEEP_LINK_LANG", lang);
    }

    public final void setName(String name) {
        // Unlike the other setters, this one goes through savePreference, so a changed name also
        // clears the user id.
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

    public volatile ModelRoom cachedRoom;

    // The rest of SessionDataStorage, each value under its own key in the same settings file.

    public final void setUserId(String userId) {
        // Writes the id again after savePreference has dropped it because a value changed.
        PreferenceUtils.putString(this.prefs, "PREFS_USER_ID", userId);
    }

    public final String getUserName() {
        // Reads the same key as getName.
        return getName();
    }

    /**
     * The device's own id, the UUID made on first use.
     */
    public final String getDeviceId() {
        return getOrCreateUuid();
    }

    /**
     * Returns the same stored UUID as getDeviceId, so both give the same id.
     */
    public final String getTranslationUuid() {
        return getOrCreateUuid();
    }

    public final String getUserToken() {
        // Returns the same value as getAuthToken and getSessionToken.
        return getAuthToken();
    }

    public final String getSttSource() {
        return prefs.getPreferences().getString("PREFS_STT_SOURCE", null);
    }

    public final String getSavedToken() {
        // Reads the key that setLastToken writes; getSessionId and getSessionCode return the same
        // value.
        return getToken();
    }

    public final void setLastToken(String token) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_TOKEN", token);
    }

    /** The event's id from the token check (getEventId: the lobby's MQTT topics). */
    public final void setEventId(String eventId) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_EVENT_ID", eventId);
    }

    public final void setEventToken(String token) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_EVENT_TOKEN", token);
    }

    public final void setRmtcToken(String token) {
        // getPasswordToken reads this key.
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_LAST_RMTC_TOKEN", token);
    }

    public final String getSessionToken() {
        return getAuthToken();
    }

    public final String getSessionId() {
        return getToken();
    }

    public final String getSessionCode() {
        return getToken();
    }

    public final void setPassword(String password) {
        // Writes through an editor directly; apply updates memory at once and writes to disk
        // later.
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putString("PREFS_SELTARIX_PASSWORD", password);
        editor.apply();
    }

    /**
     * The token a saved password belongs to: the last RMTC token (setRmtcToken), as VmEnterToken.java
     * reads it when it forgets the password of another token.
     */
    public final String getPasswordToken() {
        return prefs.getPreferences().getString("PREFS_SELTARIX_LAST_RMTC_TOKEN", null);
    }

    public final boolean isRememberDataEnabled() {
        // Defaults to true, so data is remembered until the key is stored as false.
        return prefs.getPreferences().getBoolean("PREFS_SELTARIX_REMEMBER_DATA", true);
    }

    public final String getMediaType() {
        return prefs.getPreferences().getString("PREFS_MEDIA_TYPE", null);
    }

    public final String getSignalingType() {
        return prefs.getPreferences().getString("PREFS_SIGNALING_TYPE", null);
    }

    public final String userData() {
        // Returns the user id, which savePreference removes when a value changes.
        return getUserId();
    }

    public final int getConnectionState() {
        // Returns 0 when no state has been stored.
        return prefs.getPreferences().getInt("PREFS_CONNECTION_STATE", 0);
    }

    public final void setConnectionState(int state) {
        prefs.getPreferences().edit().putInt("PREFS_CONNECTION_STATE", state).apply();
    }

    public final void saveConnectionId(String connectionId) {
        PreferenceUtils.putString(this.prefs, "PREFS_CONNECTION_ID", connectionId);
    }

    public final void saveLobbyConnectionId(String connectionId) {
        PreferenceUtils.putString(this.prefs, "PREFS_LOBBY_CONNECTION_ID", connectionId);
    }

    /**
     * Keeps the token the lobby hands over on admission as the auth token.
     */
    public final void store(String data) {
        setAuthToken(data);
    }

    public final String getRoomListJson() {
        return prefs.getPreferences().getString("PREFS_ROOM_LIST", null);
    }

    public final void setRoomListJson(String json) {
        PreferenceUtils.putString(this.prefs, "PREFS_ROOM_LIST", json);
    }

    public final void saveRoomListJson(String json) {
        // Alias of setRoomListJson; both write the key that getRoomListJson reads.
        setRoomListJson(json);
    }

    public final void saveLastUpdated(String date) {
        PreferenceUtils.putString(this.prefs, "PREFS_ROOM_LIST_UPDATED", date);
    }

    public final void setLastUsageUpdate(String date) {
        PreferenceUtils.putString(this.prefs, "PREFS_TOTAL_USAGE_DATE", date);
    }

    /**
     * The recently chosen languages, newest first, as JSON.
     */
    public final String getRecentLanguages() {
        return prefs.getPreferences().getString("PREFS_LANGUAGE_PREVIOUS_NOW", null);
    }

    public final String getPersistedLocale() {
        // Reads the key that setDeepLinkLanguage writes.
        return prefs.getPreferences().getString("PREFS_SELTARIX_DEEP_LINK_LANG", null);
    }

    public final String getLanguageSelectionNow() {
        // Reads the same key as getLanguageSelection.
        return getLanguageSelection();
    }

    public final String getPreviousLanguagesLater() {
        return prefs.getPreferences().getString("PREFS_LANGUAGE_PREVIOUS_LATER", null);
    }

    public final void setPreviousLanguagesLater(String json) {
        // Stored as given; getPreviousLanguagesLater returns this string without parsing it.
        PreferenceUtils.putString(this.prefs, "PREFS_LANGUAGE_PREVIOUS_LATER", json);
    }

    public final String getAdFromDeepLink() {
        return prefs.getPreferences().getString("PREFS_SELTARIX_AD", null);
    }

    public final void setAdFromDeepLink(String ad) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_AD", ad);
    }

    public final void setSourceFromDeepLink(String source) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_SOURCE", source);
    }

    public final void setDeepLinkData(String data) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_DEEP_LINK_DATA", data);
    }

    public final void setPackageName(String packageName) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_PACKAGE_NAME", packageName);
    }

    public final void setPackageActivity(String packageActivity) {
        PreferenceUtils.putString(this.prefs, "PREFS_SELTARIX_PACKAGE_ACTIVITY", packageActivity);
    }

    /**
     * The app's switches are the feature-toggle entries of the settings.
     */
    public final Map<String, Object> getAppConfig() {
        return getAllPreferences();
    }

    /** The event's feature toggles as GET toggles answered them at login (AuthUseCases.checkToggles). */
    public final Map<String, Object> getFeatureToggles() {
        // A missing key parses the "{}" default into an empty map; Gson turns JSON booleans into
        // Boolean values and throws JsonSyntaxException for malformed text.
        return new Gson().fromJson(prefs.getPreferences().getString("PREFS_FEATURE_TOGGLES", "{}"), Map.class);
    }

    public final void setFeatureToggles(Map<String, Boolean> toggles) {
        // A new Gson turns the map into one JSON string; a null map is stored as the text "null",
        // which getFeatureToggles then parses to null.
        PreferenceUtils.putString(this.prefs, "PREFS_FEATURE_TOGGLES", new Gson().toJson(toggles));
    }
}
