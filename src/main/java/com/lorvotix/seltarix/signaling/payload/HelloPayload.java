package com.lorvotix.seltarix.signaling.payload;

import core.SessionDataStorage;
import app.core.Intrinsics;
import app.core.PreferenceStore;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opening message. The message is the raw auth token, not JSON.
 */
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
        // May be null when the storage holds no token.
        return ((PreferenceStore) this.sessionDataStorage).getAuthToken();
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

    public HelloPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        // The storage must be a PreferenceStore; a null one throws NullPointerException here.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
    }
}
