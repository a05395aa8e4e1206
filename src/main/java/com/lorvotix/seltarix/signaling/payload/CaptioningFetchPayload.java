/*
 * Builds a FETCH_CAPTIONS request for captions in a chosen language. getMessage returns JSON text
 * of an object holding only the language, and buildPayload embeds that as a string message
 * alongside the sender's user id.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonElementKt;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
        Map<String, JsonElement> map = new LinkedHashMap<>();
        // A null language is sent as JSON null, giving {"language":null}. For example, language en
        // gives {"language":"en"}.
        map.put("language", JsonElementKt.JsonPrimitive(this.language));
        return new JsonObject(map).toString();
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

    @Nullable
    public final String getLanguage() {
        return this.language;
    }

    /**
     * The storage is kept only for its accessor. The message uses just the language and the user
     * id read from the storage here.
     */
    public CaptioningFetchPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @Nullable String language) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.language = language;
    }
}
