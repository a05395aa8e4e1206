package com.lorvotix.seltarix.signaling.payload;

import core.SessionDataStorage;
import core.SessionDataStorageImpl;
import core.JsonArrayValue;
import core.NullChecks;
import core.JsonListBuilder;
import app.core.BundleUtils;
import core.JsonFieldsBuilder;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * USER_STATE update that lists one stream under the outgoing session's streams key. Unlike the
 * connect payload, it carries no role, auth token or languages.
 */
@Instrumented
public final class InterpreterStartPublishingPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    @NotNull
    private final String outgoingSessionId;
    @NotNull
    private final String streamId;

    public InterpreterStartPublishingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String outgoingSessionId, @NotNull String streamId) {
        NullChecks.checkParameter(sessionId, "sessionId");
        NullChecks.checkParameter(sessionDataStorage, "sessionDataStorage");
        NullChecks.checkParameter(outgoingSessionId, "outgoingSessionId");
        NullChecks.checkParameter(streamId, "streamId");
        super(((SessionDataStorageImpl) sessionDataStorage).getUserId(), sessionId);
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
    public @Nullable JsonElementValue getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        // The key is built from outgoingSessionId, not from the session this payload is posted to.
        // The stream entry is therefore scoped to the outgoing session.
        SessionRelatedKey outgoingRelatedKey = new SessionRelatedKey(this.outgoingSessionId);
        JsonFieldsBuilder builder = new JsonFieldsBuilder(2);
        BundleUtils.putString(builder, "name", ((SessionDataStorageImpl) this.sessionDataStorage).getName());
        builder.put(this.getBrowserIdJson(), "browserId");
        builder.put(this.getUserIdJson(), "userId");
        String streamsKey = outgoingRelatedKey.getKey("streams:%s");
        NullChecks.checkParameter(streamsKey, "key");
        JsonListBuilder streams = new JsonListBuilder();
        // The array always holds exactly one entry, this streamId.
        BundleUtils.addString(this.streamId, streams);
        JsonElementValue streamsArray = new JsonArrayValue(streams.items);
        builder.put(streamsArray, streamsKey);
        return builder.build().toString();
    }
}
