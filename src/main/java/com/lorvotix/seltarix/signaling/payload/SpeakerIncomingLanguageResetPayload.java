package com.lorvotix.seltarix.signaling.payload;

import core.Checks;
import app.core.JsonElementValue;
import core.JsonObjectBuilder;
import core.JsonObjectValue;
import core.JsonPrimitiveFactory;
import core.SessionDataStorage;
import app.core.BundleUtils;
import app.core.PreferenceStore;

import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a USER_STATE message that resets the speaker's incoming language and passes every
 * source-related state key through putEmpty instead of giving it a value.
 */
@Instrumented
public final class SpeakerIncomingLanguageResetPayload extends BasePayload {

    @Nullable
    private final String incomingLanguage;

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public SpeakerIncomingLanguageResetPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @Nullable String incomingLanguage) {
        // The storage must also be a PreferenceStore, since the user id and name are read through
        // a cast. Super runs first, so a null storage fails in getUserId before the parameter
        // check.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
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
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        json.put(getBrowserIdJson(), "browserId");
        json.put(getUserIdJson(), "userId");
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        // LinkedHashMap keeps insertion order, so "in" is serialized before "out".
        Map<String, JsonElementValue> languageTypes = new LinkedHashMap<>();
        languageTypes.put("in", JsonPrimitiveFactory.of("incoming"));
        languageTypes.put("out", JsonPrimitiveFactory.of("outgoing"));
        json.put(new JsonObjectValue(languageTypes), "activeLanguageTypes");
        Map<String, JsonElementValue> languages = new LinkedHashMap<>();
        // A null, empty or "SRC" language leaves out the "incoming" entry, while "outgoing" is
        // always "SRC". Example: "FR" gives {"incoming":"FR","outgoing":"SRC"}, and null gives
        // {"outgoing":"SRC"}.
        if (CoreExtKt.isNotNullOrEmpty(this.incomingLanguage) && !Checks.areEqual(this.incomingLanguage, "SRC")) {
            String language = this.incomingLanguage;
            if (language == null) {
                language = "SRC";
            }
            languages.put("incoming", JsonPrimitiveFactory.of(language));
        }
        languages.put("outgoing", JsonPrimitiveFactory.of("SRC"));
        json.put(new JsonObjectValue(languages), "activeLanguages");
        // These six keys get no concrete values here. The update payload writes defaults for the
        // same keys.
        BundleUtils.putEmpty(json, getSourceRelatedKey().getKey("raiseHand:%s"));
        BundleUtils.putEmpty(json, getSourceRelatedKey().getKey("raiseHandOrder:%s"));
        BundleUtils.putEmpty(json, getSourceRelatedKey().getKey("canPublish:%s"));
        BundleUtils.putEmpty(json, getSourceRelatedKey().getKey("connectionId:%s"));
        BundleUtils.putEmpty(json, getSourceRelatedKey().getKey("audio:%s"));
        BundleUtils.putEmpty(json, getSourceRelatedKey().getKey("video:%s"));
        JsonElementValue build = json.build();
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
    public JsonElementValue getJsonMessage() {
        // No element form is given; the content comes only as the string from getMessage.
        return null;
    }
}
