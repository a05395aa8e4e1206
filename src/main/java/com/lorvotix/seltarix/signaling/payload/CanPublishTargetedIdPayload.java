/*
 * Builds a USER_STATE message that sets the canPublish state under a key tied to a target session
 * id rather than the sender's session. The body names the sender by browser id, user id and name.
 * It is returned as JSON text, which buildPayload embeds as a string message.
 */
package com.lorvotix.seltarix.signaling.payload;

import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class CanPublishTargetedIdPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    private final boolean canPublish;
    @NotNull
    private final String targetSessionId;

    @Override
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @Override
    @Nullable
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder();
        // A key object is built from targetSessionId rather than from the sender's session id, and
        // a new one is made on each call.
        SessionRelatedKey sessionRelatedKey = new SessionRelatedKey(this.targetSessionId);
        json.put("browserId", this.getBrowserIdJson());
        json.put("userId", this.getUserIdJson());
        JsonElementBuildersKt.put(json, "name", this.sessionDataStorage.getName());
        // Only this one state key is written; none of the target session's other state keys are
        // part of the message.
        JsonElementBuildersKt.put(json, sessionRelatedKey.getKey("canPublish:%s"), this.canPublish);
        return json.build().toString();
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

    public CanPublishTargetedIdPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublish, @NotNull String targetSessionId) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(targetSessionId, "targetSessionId");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
        this.targetSessionId = targetSessionId;
    }
}
