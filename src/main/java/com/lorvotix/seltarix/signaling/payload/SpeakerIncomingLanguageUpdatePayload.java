/*
 * Produces the JSON string for a USER_STATE message that sets the incoming language and fills the
 * state for the current session. getMessage writes the identifiers, display name, language-type
 * map and active languages the same way as the reset payload. It then clears the connectionId key
 * under previousSessionId and gives the six source-related keys concrete starting values. The old
 * session's key is built with SessionRelatedKey. The current keys come from getSourceRelatedKey in
 * the base class, which receives sessionId through the constructor.
 */
package com.lorvotix.seltarix.signaling.payload;

import app.core.Checks;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonElementKt;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import kotlinx.serialization.json.JsonElementBuildersKt;

import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class SpeakerIncomingLanguageUpdatePayload extends BasePayload {

    @Nullable
    private final String incomingLanguage;

    /**
     * Session whose connectionId key is cleared; an empty string skips that step.
     */
    @NotNull
    private final String previousSessionId;

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public SpeakerIncomingLanguageUpdatePayload(@NotNull String previousSessionId, @NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @Nullable String incomingLanguage) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(previousSessionId, "previousSessionId");
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.previousSessionId = previousSessionId;
        this.sessionDataStorage = sessionDataStorage;
        this.incomingLanguage = incomingLanguage;
    }

    @Nullable
    public final String getIncomingLanguage() {
        return this.incomingLanguage;
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @NotNull
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder();
        json.put("browserId", getBrowserIdJson());
        json.put("userId", getUserIdJson());
        JsonElementBuildersKt.put(json, "name", this.sessionDataStorage.getName());
        Map<String, JsonElement> languageTypes = new LinkedHashMap<>();
        languageTypes.put("in", JsonElementKt.JsonPrimitive("incoming"));
        languageTypes.put("out", JsonElementKt.JsonPrimitive("outgoing"));
        json.put("activeLanguageTypes", new JsonObject(languageTypes));
        Map<String, JsonElement> languages = new LinkedHashMap<>();
        // Same rule as in the reset payload: "fr" yields {"incoming":"fr","outgoing":"SRC"}, while
        // "SRC" drops the incoming key.
        if (CoreExtKt.isNotNullOrEmpty(this.incomingLanguage) && !Checks.areEqual(this.incomingLanguage, "SRC")) {
            String language = this.incomingLanguage;
            if (language == null) {
                language = "SRC";
            }
            languages.put("incoming", JsonElementKt.JsonPrimitive(language));
        }
        languages.put("outgoing", JsonElementKt.JsonPrimitive("SRC"));
        json.put("activeLanguages", new JsonObject(languages));
        // Only a non-empty previous id gets its connectionId key, which is sent as JSON null; with
        // "" no key for the old session is written.
        if (CoreExtKt.isNotNullOrEmpty(this.previousSessionId)) {
            JsonElementBuildersKt.put(json, new SessionRelatedKey(this.previousSessionId).getKey("connectionId:%s"), (String) null);
        }
        // Unlike the reset payload, these keys carry values: hand lowered, order 0, publishing
        // allowed, and audio and video off.
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("raiseHand:%s"), Boolean.FALSE);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("canPublish:%s"), Boolean.TRUE);
        // The connection id comes from getUserId in the base class, whose constructor received the
        // storage's user id.
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("connectionId:%s"), getUserId());
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("audio:%s"), Boolean.FALSE);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("video:%s"), Boolean.FALSE);
        JsonElement build = json.build();
        return build.toString();
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @NotNull
    public final String getPreviousSessionId() {
        return this.previousSessionId;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @Nullable
    public JsonElement getJsonMessage() {
        // No JsonElement form is supplied; the content exists only as the string built by
        // getMessage.
        return null;
    }
}
