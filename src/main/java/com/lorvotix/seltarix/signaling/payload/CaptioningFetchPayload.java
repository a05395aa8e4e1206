package com.lorvotix.seltarix.signaling.payload;

import app.core.JsonElementValue;
import core.JsonObjectValue;
import core.JsonValueFactory;
import core.SessionDataStorage;
import app.core.Intrinsics;
import app.core.PreferenceStore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Requests captions. The message carries only the language; the user id travels in params.
 */
@Instrumented
public final class CaptioningFetchPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    @Nullable
    private final String language;

    @Override
    @NotNull
    public String getMessageType() {
        return "FETCH_CAPTIONS";
    }

    @Override
    @Nullable
    public String getMessage() {
        Map<String, JsonElementValue> map = new LinkedHashMap<>();
        // A null language is passed to wrap as is; the key is always present.
        map.put("language", JsonValueFactory.wrap(this.language));
        return new JsonObjectValue(map).toString();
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

    @Nullable
    public final String getLanguage() {
        return this.language;
    }

    public CaptioningFetchPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @Nullable String language) {
        // The storage must be a PreferenceStore. A null storage throws NullPointerException here,
        // before the checks below.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.language = language;
    }
}
