/*
 * Builds a USER_STATE message announcing that this user publishes one stream on another session.
 * getMessage sends the name from the storage, browserId and userId from BasePayload, and one array
 * under a streams key derived from outgoingSessionId. The sessionId given to the constructor is
 * used only for its check and for BasePayload.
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
public final class InterpreterStartPublishingPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    /**
     * Session whose streams key is written; it is separate from the sessionId passed to
     * BasePayload.
     */
    @NotNull
    private final String outgoingSessionId;
    @NotNull
    private final String streamId;

    public InterpreterStartPublishingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String outgoingSessionId, @NotNull String streamId) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkParameter(outgoingSessionId, "outgoingSessionId");
        Checks.checkParameter(streamId, "streamId");
        this.sessionDataStorage = sessionDataStorage;
        this.outgoingSessionId = outgoingSessionId;
        this.streamId = streamId;
    }

    public final @NotNull SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    public final @NotNull String getOutgoingSessionId() {
        return this.outgoingSessionId;
    }

    public final @NotNull String getStreamId() {
        return this.streamId;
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
        // The streams key comes from outgoingSessionId, so the update names the outgoing session
        // rather than the session given as sessionId.
        SessionRelatedKey outgoingRelatedKey = new SessionRelatedKey(this.outgoingSessionId);
        JsonObjectBuilder builder = new JsonObjectBuilder();
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        builder.put("browserId", this.getBrowserIdJson());
        builder.put("userId", this.getUserIdJson());
        String streamsKey = outgoingRelatedKey.getKey("streams:%s");
        Checks.checkParameter(streamsKey, "key");
        JsonArrayBuilder streams = new JsonArrayBuilder();
        // The array always holds exactly one entry; for streamId "s1" the field becomes ["s1"]
        // under the streams key.
        JsonElementBuildersKt.add(streams, this.streamId);
        JsonElement streamsArray = streams.build();
        builder.put(streamsKey, streamsArray);
        return builder.build().toString();
    }
}
