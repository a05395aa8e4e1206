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
 * Builds a USER_STATE message that sets the incoming language and resets this user's per-source
 * state to fixed defaults. It also empties the connectionId key of the previous session.
 */
@Instrumented
public final class SpeakerIncomingLanguageUpdatePayload extends BasePayload {

    @Nullable
    private final String incomingLanguage;

    @NotNull
    private final String previousSessionId;

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public SpeakerIncomingLanguageUpdatePayload(@NotNull String previousSessionId, @NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @Nullable String incomingLanguage) {
        // Needs a PreferenceStore for the user id and name. A null storage fails in getUserId
        // before the checks below, because super must run first.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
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
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        json.put(getBrowserIdJson(), "browserId");
        json.put(getUserIdJson(), "userId");
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        Map<String, JsonElementValue> languageTypes = new LinkedHashMap<>();
        languageTypes.put("in", JsonPrimitiveFactory.of("incoming"));
        languageTypes.put("out", JsonPrimitiveFactory.of("outgoing"));
        json.put(new JsonObjectValue(languageTypes), "activeLanguageTypes");
        Map<String, JsonElementValue> languages = new LinkedHashMap<>();
        // Same rule as the reset payload: null, empty or "SRC" omits "incoming", and "outgoing" is
        // always "SRC". Example: "FR" gives {"incoming":"FR","outgoing":"SRC"}.
        if (CoreExtKt.isNotNullOrEmpty(this.incomingLanguage) && !Checks.areEqual(this.incomingLanguage, "SRC")) {
            String language = this.incomingLanguage;
            if (language == null) {
                language = "SRC";
            }
            languages.put("incoming", JsonPrimitiveFactory.of(language));
        }
        languages.put("outgoing", JsonPrimitiveFactory.of("SRC"));
        json.put(new JsonObjectValue(languages), "activeLanguages");
        // previousSessionId is non-null after the constructor check, so only an empty id skips
        // this. The key is built from the previous session id, not from getSourceRelatedKey.
        if (CoreExtKt.isNotNullOrEmpty(this.previousSessionId)) {
            BundleUtils.putEmpty(json, new SessionRelatedKey(this.previousSessionId).getKey("connectionId:%s"));
        }
        // Defaults are hand lowered, raise-hand order 0, publishing allowed, and audio and video
        // off.
        BundleUtils.putBoolean(json, getSourceRelatedKey().getKey("raiseHand:%s"), Boolean.FALSE);
        BundleUtils.putInt(json, getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
        BundleUtils.putBoolean(json, getSourceRelatedKey().getKey("canPublish:%s"), Boolean.TRUE);
        // The connectionId value is the user id handed to super, read from the storage.
        BundleUtils.putString(json, getSourceRelatedKey().getKey("connectionId:%s"), getUserId());
        BundleUtils.putBoolean(json, getSourceRelatedKey().getKey("audio:%s"), Boolean.FALSE);
        BundleUtils.putBoolean(json, getSourceRelatedKey().getKey("video:%s"), Boolean.FALSE);
        JsonElementValue build = json.build();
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
    public JsonElementValue getJsonMessage() {
        return null;
    }
}
