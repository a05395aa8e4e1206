/*
 * Produces the JSON string for a USER_STATE signaling message. getMessage writes the base class's
 * browser and user identifiers, the display name read from session storage, a fixed language-type
 * map, the active-language object and six source-related state keys. Those keys come from
 * getSourceRelatedKey in the base class, which receives sessionId through the constructor. Nothing
 * is cached: each call rebuilds the object from the final fields and reads the name from storage
 * again.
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

/**
 * Builds a USER_STATE message that resets the speaker's incoming language and passes every
 * source-related state key as null instead of giving it a value.
 */
@Instrumented
public final class SpeakerIncomingLanguageResetPayload extends BasePayload {

    /**
     * Language code for the incoming channel, possibly null; only values that pass the non-empty
     * check and differ from "SRC" reach the message.
     */
    @Nullable
    private final String incomingLanguage;

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public SpeakerIncomingLanguageResetPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @Nullable String incomingLanguage) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        // A null sessionId is reported here with its parameter name, after the base constructor
        // has already received it.
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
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
        // LinkedHashMap keeps insertion order, so the serialized object lists incoming before
        // outgoing.
        Map<String, JsonElement> languageTypes = new LinkedHashMap<>();
        languageTypes.put("in", JsonElementKt.JsonPrimitive("incoming"));
        languageTypes.put("out", JsonElementKt.JsonPrimitive("outgoing"));
        json.put("activeLanguageTypes", new JsonObject(languageTypes));
        Map<String, JsonElement> languages = new LinkedHashMap<>();
        // For incomingLanguage "de" the object becomes {"incoming":"de","outgoing":"SRC"}; for
        // "SRC" the incoming key is left out and only outgoing remains.
        if (CoreExtKt.isNotNullOrEmpty(this.incomingLanguage) && !Checks.areEqual(this.incomingLanguage, "SRC")) {
            String language = this.incomingLanguage;
            if (language == null) {
                language = "SRC";
            }
            languages.put("incoming", JsonElementKt.JsonPrimitive(language));
        }
        // Outgoing is set to "SRC" whatever incomingLanguage holds.
        languages.put("outgoing", JsonElementKt.JsonPrimitive("SRC"));
        json.put("activeLanguages", new JsonObject(languages));
        // Casting null to String selects the String overload, and a null string becomes JsonNull,
        // so each of these keys appears in the output with a null value rather than being omitted.
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("raiseHand:%s"), (String) null);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("raiseHandOrder:%s"), (String) null);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("canPublish:%s"), (String) null);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("connectionId:%s"), (String) null);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("audio:%s"), (String) null);
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("video:%s"), (String) null);
        JsonElement build = json.build();
        return build.toString();
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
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
