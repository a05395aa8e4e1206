/*
 * Builds the SET_PUBLISH_STATUS signaling message, whose whole body is the publishing flag as the
 * text true or false; of the storage, only the user id is used, passed to BasePayload.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class InterpreterSetPublishingStatusPayload extends BasePayload {
    private final boolean isPublishing;

    @Override
    public @NotNull String getMessageType() {
        return "SET_PUBLISH_STATUS";
    }

    @Override
    public @Nullable JsonElement getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        // String.valueOf on a boolean yields exactly "true" or "false", with no JSON object around
        // it.
        return String.valueOf(this.isPublishing);
    }

    public InterpreterSetPublishingStatusPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean isPublishing) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(sessionDataStorage, "sessionDataStorage");
        this.isPublishing = isPublishing;
    }

    // Bit 4 of the mask means isPublishing was omitted and defaults to false.
    public InterpreterSetPublishingStatusPayload(String sessionId, SessionDataStorage sessionDataStorage, boolean isPublishing, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 4 is tested: a mask of 6 forces false, while a mask of 3 passes isPublishing
        // through unchanged; the marker argument is not used.
        this(sessionId, sessionDataStorage, (defaultsMask & 4) != 0 ? false : isPublishing);
    }
}
