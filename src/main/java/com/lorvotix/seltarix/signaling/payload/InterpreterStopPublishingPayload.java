/*
 * Builds a USER_STATE message that clears this user's stream list on another session. It carries
 * the same fields as the start-publishing message: name, browserId, userId and a streams key
 * derived from outgoingSessionId. Here, though, the array is always empty. The sessionId given to
 * the constructor is used only for its check and for BasePayload.
 */
package com.lorvotix.seltarix.signaling.payload;

import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import kotlinx.serialization.json.JsonArray;
import app.core.Checks;
import kotlinx.serialization.json.JsonArrayBuilder;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class InterpreterStopPublishingPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    /**
     * The streams key is derived from this id, not from sessionId, so the clearing applies to the
     * outgoing session.
     */
    @NotNull
    private final String outgoingSessionId;

    public InterpreterStopPublishingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String outgoingSessionId) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkParameter(outgoingSessionId, "outgoingSessionId");
        this.sessionDataStorage = sessionDataStorage;
        this.outgoingSessionId = outgoingSessionId;
    }

    public final @NotNull SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    public final @NotNull String getOutgoingSessionId() {
        return this.outgoingSessionId;
    }

    @Override
    public @NotNull String getMessageType() {
        return "USER_STATE";
    }

    @Override
    public @Nullable JsonElement getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        SessionRelatedKey outgoingRelatedKey = new SessionRelatedKey(this.outgoingSessionId);
        JsonObjectBuilder builder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        builder.put("browserId", this.getBrowserIdJson());
        builder.put("userId", this.getUserIdJson());
        String streamsKey = outgoingRelatedKey.getKey("streams:%s");
        Checks.checkParameter(streamsKey, "key");
        // An empty stream list marks the outgoing session as no longer publishing.
        JsonArrayBuilder streams = new JsonArrayBuilder();
        JsonElement streamsArray = streams.build();
        // The empty array is still put under the key, so the field is sent as [] rather than
        // omitted; for outgoingSessionId "b" the body holds name, browserId, userId and the
        // streams key for "b" mapped to [].
        builder.put(streamsKey, streamsArray);
        return builder.build().toString();
    }
}
