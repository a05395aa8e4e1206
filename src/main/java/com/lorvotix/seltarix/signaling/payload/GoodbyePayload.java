/*
 * Builds a SESSION_CLOSED message whose body is empty and whose id helpers yield JSON null instead
 * of the user id.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonNull;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class GoodbyePayload extends BasePayload {
    /**
     * These overrides return JSON null, but buildPayload reads the userId field directly.
     * params.userId in the envelope therefore still carries the stored user id.
     */
    @Override
    @NotNull
    public JsonNull getUserIdJson() {
        return JsonNull.INSTANCE;
    }

    @Override
    @NotNull
    public JsonNull getBrowserIdJson() {
        return JsonNull.INSTANCE;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return "SESSION_CLOSED";
    }

    @Override
    @NotNull
    public String getMessage() {
        return "";
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
        return null;
    }

    /**
     * The storage is used only for the user id passed to the superclass, and it is not retained.
     */
    public GoodbyePayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
    }
}
