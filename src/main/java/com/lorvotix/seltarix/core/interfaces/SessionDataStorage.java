package com.lorvotix.seltarix.core.interfaces;

import java.util.Map;

/**
 * The session's stored data: who the user is, the event and room joined, the saved rooms and the
 * remembered choices. Written from its callers; a Java interface, so Kotlin callers may read each
 * value as a property (storage.name) or by its getter (storage.getName()).
 */
public interface SessionDataStorage {

    // Who the user is.
    String getUserId();

    void setUserId(String userId);

    String getName();

    void setName(String name);

    String getUserName();

    String getDeviceId();

    String getAuthToken();

    String getUserToken();

    String getTranslationUuid();

    String getSttSource();

    // The event and room joined.
    String getToken();

    String getSavedToken();

    void setLastToken(String token);

    void setEventToken(String token);

    void setRmtcToken(String token);

    String getSessionToken();

    String getSessionId();

    String getSessionCode();

    String getEventId();

    String getRoom();

    String getPin();

    void setPin(String pin);

    String getPassword();

    void setPassword(String password);

    String getPasswordToken();

    boolean isRememberDataEnabled();

    boolean isChairperson();

    String getMediaType();

    String getSignalingType();

    String userData();

    int getConnectionState();

    void setConnectionState(int state);

    void saveConnectionId(String connectionId);

    void saveLobbyConnectionId(String connectionId);

    void store(String data);

    // Saved rooms.
    String getRoomListJson();

    void setRoomListJson(String json);

    void saveRoomListJson(String json);

    void saveLastUpdated(String date);

    void setLastUsageUpdate(String date);

    // Languages.
    String getRecentLanguages();

    String getPersistedLocale();

    String getLanguageSelectionNow();

    String getPreviousLanguagesLater();

    void setPreviousLanguagesLater(String json);

    // Deep links.
    String getAdFromDeepLink();

    void setAdFromDeepLink(String ad);

    void setSourceFromDeepLink(String source);

    void setDeepLinkData(String data);

    void setPackageName(String packageName);

    void setPackageActivity(String packageActivity);

    // Settings and switches.
    Map<String, Object> getAppConfig();

    Map<String, Object> getFeatureToggles();

    Map<String, Object> getAllPreferences();
}
