/*
 * Builds the HELLO message, whose body is the session storage's auth token, read each time
 * getMessage runs. Through buildPayload the result is
 * {"type":"HELLO","params":{"userId":...},"message":token}.
 */
package com.lorvotix.seltarix.signaling.payload;

import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class HelloPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;

    @Override
    @NotNull
    public String getMessageType() {
        return "HELLO";
    }

    @Override
    @Nullable
    public String getMessage() {
        // A null token becomes JSON null in the message field, because buildPayload puts the
        // string in as a primitive.
        return this.sessionDataStorage.getAuthToken();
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

    /**
     * The token is not captured here, so a token updated in storage after construction is the one
     * that gets sent.
     */
    public HelloPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
    }
}
