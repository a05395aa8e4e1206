/*
 * Builds the USER_STATE announcement sent on joining a session: identity, role, name, host flag,
 * auth token, active languages and the initial per-session state keys. Values come from the
 * constructor and from the session storage at the moment getMessage runs. The result is JSON text
 * that buildPayload places in the message field as a string. Whether the user starts able to
 * publish depends on a classroom preference read through the storage.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElementKt;
import app.core.PreferenceStore;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
        JsonObjectBuilder json = new JsonObjectBuilder();
        json.put("browserId", this.getBrowserIdJson());
        json.put("userId", this.getUserIdJson());
        JsonElementBuildersKt.put(json, "userRole", this.userRole);
        JsonElementBuildersKt.put(json, "name", this.sessionDataStorage.getName());
        JsonElementBuildersKt.put(json, "host", this.sessionDataStorage.isChairperson());
        // The auth token is embedded in the message body itself.
        JsonElementBuildersKt.put(json, "authToken", this.sessionDataStorage.getAuthToken());
        // The values incoming and outgoing match the keys used in activeLanguages below.
        Map<String, JsonElement> languageTypes = new LinkedHashMap<>();
        languageTypes.put("in", JsonElementKt.JsonPrimitive("incoming"));
        languageTypes.put("out", JsonElementKt.JsonPrimitive("outgoing"));
        json.put("activeLanguageTypes", new JsonObject(languageTypes));
        Map<String, JsonElement> languages = new LinkedHashMap<>();
        // The source language is never listed as an incoming language
        if (!Checks.areEqual(this.language, "SRC")) {
            languages.put("incoming", JsonElementKt.JsonPrimitive(this.language));
        }
        // Outgoing is always SRC. Example: language en gives {"incoming":"en","outgoing":"SRC"},
        // while language SRC gives only {"outgoing":"SRC"}.
        languages.put("outgoing", JsonElementKt.JsonPrimitive("SRC"));
        json.put("activeLanguages", new JsonObject(languages));
        // In classroom mode a participant starts without the right to publish
        if (((PreferenceStore) this.sessionDataStorage).prefs.getPreferences().getBoolean("PREFS_SELTARIX_IS_CLASSROOM", false)) {
            // raiseHand and raiseHandOrder start the same in both branches; only canPublish
            // differs.
            JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("raiseHand:%s"), false);
            JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
            JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("canPublish:%s"), false);
        } else {
            JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("raiseHand:%s"), false);
            JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
            JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("canPublish:%s"), true);
        }

        // connectionId carries the user id, and a null user id is written as JSON null.
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("connectionId:%s"), this.getUserId());
        // Audio and video start off whether or not classroom mode is set.
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("audio:%s"), false);
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("video:%s"), false);
        return json.build().toString();
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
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

    /**
     * Storage-backed values are read when getMessage runs, not at construction. The one exception
     * is the user id, which the superclass stores now.
     */
    public ConnectPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @NotNull String language) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(userRole, "userRole");
        Checks.checkNotNullParameter(language, "language");
        this.sessionDataStorage = sessionDataStorage;
        this.userRole = userRole;
        this.language = language;
    }
}
