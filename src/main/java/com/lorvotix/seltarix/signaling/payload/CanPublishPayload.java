/*
 * Builds a USER_STATE message that reports whether the local user may publish in the session.
 * getMessage assembles a JSON object of browser id, name, user id, host flag and one
 * session-scoped canPublish key, and returns it as text. buildPayload then places that text in the
 * message field as a string.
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
public final class CanPublishPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    private final boolean canPublish;
    private final boolean isHost;

    @Override
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @Override
    @Nullable
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder();
        json.put("browserId", this.getBrowserIdJson());
        JsonElementBuildersKt.put(json, "name", this.sessionDataStorage.getName());
        json.put("userId", this.getUserIdJson());
        // The host flag is read from the storage on each call, so it reflects chairperson status
        // at the time the message is built.
        JsonElementBuildersKt.put(json, "host", this.sessionDataStorage.isChairperson());
        // The key name comes from SessionRelatedKey for this payload's own session id. The value
        // is the canPublish flag given at construction.
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("canPublish:%s"), this.canPublish);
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

    public CanPublishPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublish, boolean isHost) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
        this.isHost = isHost;
    }
}
