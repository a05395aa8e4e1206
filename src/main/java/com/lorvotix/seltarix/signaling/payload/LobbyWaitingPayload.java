/*
 * Signals that a speaker is waiting in the lobby, as a SPEAKER_IN_LOBBY message. Its body is the
 * session storage's auth token itself rather than a JSON object.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElement;
import app.core.Checks;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class LobbyWaitingPayload extends BasePayload {

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public LobbyWaitingPayload(@NotNull final String sessionId, @NotNull final SessionDataStorage sessionDataStorage) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
    }

    @Override
    @Nullable
    public String getMessage() {
        // Reads the storage at call time and returns the token unwrapped. A null token gives a
        // null body, which the nullable return allows.
        return this.sessionDataStorage.getAuthToken();
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
        return null;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return PayloadKt.TYPE_SPEAKER_IN_LOBBY;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }
}
