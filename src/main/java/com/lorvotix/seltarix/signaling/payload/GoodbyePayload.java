package com.lorvotix.seltarix.signaling.payload;

import core.JsonNullValue;
import core.SessionDataStorage;
import app.core.Intrinsics;
import app.core.PreferenceStore;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Announces that the session is closed, with an empty message.
 */
@Instrumented
public final class GoodbyePayload extends BasePayload {
    /**
     * Overridden to JSON null. buildPayload reads the userId field directly, so params.userId
     * still carries the stored id.
     */
    @Override
    @NotNull
    public JsonNullValue getUserIdJson() {
        return JsonNullValue.INSTANCE;
    }

    @Override
    @NotNull
    public JsonNullValue getBrowserIdJson() {
        return JsonNullValue.INSTANCE;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return "SESSION_CLOSED";
    }

    @Override
    @NotNull
    public String getMessage() {
        // Empty, never null: buildPayload writes "" as the message.
        return "";
    }

    @Override
    @Nullable
    public JsonElementValue getJsonMessage() {
        return null;
    }

    public GoodbyePayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
    }
}
