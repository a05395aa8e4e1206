package com.lorvotix.seltarix.signaling.payload;

import core.JsonValueFactory;
import core.SessionDataStorage;
import app.core.Intrinsics;
import core.JsonObjectValue;
import app.core.PreferenceStore;
import app.core.BundleUtils;
import core.JsonObjectBuilder;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * First USER_STATE after connecting. It announces identity, role, languages and initial
 * per-session flags.
 */
@Instrumented
public final class ConnectPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    @NotNull
    private final String userRole;
    @NotNull
    private final String language;

    @Override
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @Override
    @NotNull
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        json.add(this.getBrowserIdJson(), "browserId");
        json.add(this.getUserIdJson(), "userId");
        BundleUtils.putString(json, "userRole", this.userRole);
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        BundleUtils.putBoolean(json, "host", ((PreferenceStore) this.sessionDataStorage).isChairperson());
        // The auth token is embedded in the state message itself.
        BundleUtils.putString(json, "authToken", ((PreferenceStore) this.sessionDataStorage).getAuthToken());
        Map<String, JsonElementValue> languageTypes = new LinkedHashMap<>();
        // Fixed labels, independent of the language argument.
        languageTypes.put("in", JsonValueFactory.wrap("incoming"));
        languageTypes.put("out", JsonValueFactory.wrap("outgoing"));
        json.add(new JsonObjectValue(languageTypes), "activeLanguageTypes");
        Map<String, JsonElementValue> languages = new LinkedHashMap<>();
        // The source language is never listed as an incoming language
        if (!Intrinsics.areEqual(this.language, "SRC")) {
            languages.put("incoming", JsonValueFactory.wrap(this.language));
        }
        languages.put("outgoing", JsonValueFactory.wrap("SRC"));
        json.add(new JsonObjectValue(languages), "activeLanguages");
        // In classroom mode a participant starts without the right to publish
        if (((PreferenceStore) this.sessionDataStorage).prefs.getSharedPreferences().getBoolean("PREFS_SELTARIX_IS_CLASSROOM", false)) {
            BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("raiseHand:%s"), false);
            BundleUtils.putInt(json, this.getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
            BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("canPublish:%s"), false);
        } else {
            BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("raiseHand:%s"), false);
            BundleUtils.putInt(json, this.getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
            BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("canPublish:%s"), true);
        }

        // connectionId carries the user id. InterpreterClearStatePayload later nulls this key
        // along with the others set here.
        BundleUtils.putString(json, this.getSourceRelatedKey().getKey("connectionId:%s"), this.getUserId());
        // Audio and video always start off, whatever the mode.
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("audio:%s"), false);
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("video:%s"), false);
        return json.build().toString();
    }

    @Override
    @Nullable
    public JsonElementValue getJsonMessage() {
        return null;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    @NotNull
    public final String getUserRole() {
        return this.userRole;
    }

    @NotNull
    public final String getLanguage() {
        return this.language;
    }

    public ConnectPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @NotNull String language) {
        // The storage must be a PreferenceStore for this cast. A null storage throws
        // NullPointerException before the checks below.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Intrinsics.checkNotNullParameter(userRole, "userRole");
        Intrinsics.checkNotNullParameter(language, "language");
        this.sessionDataStorage = sessionDataStorage;
        this.userRole = userRole;
        this.language = language;
    }
}
