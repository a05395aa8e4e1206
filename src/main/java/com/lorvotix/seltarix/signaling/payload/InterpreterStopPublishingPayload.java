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
 * Counterpart of the start payload. It has the same fields and builds the same outgoing-session
 * streams key, but the stream array is always empty.
 */
@Instrumented
public final class InterpreterStopPublishingPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    @NotNull
    private final String outgoingSessionId;

    public InterpreterStopPublishingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String outgoingSessionId) {
        NullChecks.checkParameter(sessionId, "sessionId");
        NullChecks.checkParameter(sessionDataStorage, "sessionDataStorage");
        NullChecks.checkParameter(outgoingSessionId, "outgoingSessionId");
        super(((SessionDataStorageImpl) sessionDataStorage).getUserId(), sessionId);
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
    public @Nullable JsonElementValue getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        // This key must match the one built in InterpreterStartPublishingPayload, or the two
        // messages address different entries.
        SessionRelatedKey outgoingRelatedKey = new SessionRelatedKey(this.outgoingSessionId);
        JsonFieldsBuilder builder = new JsonFieldsBuilder(2);
        BundleUtils.putString(builder, "name", ((SessionDataStorageImpl) this.sessionDataStorage).getName());
        builder.put(this.getBrowserIdJson(), "browserId");
        builder.put(this.getUserIdJson(), "userId");
        String streamsKey = outgoingRelatedKey.getKey("streams:%s");
        NullChecks.checkParameter(streamsKey, "key");
        // An empty stream list marks the outgoing session as no longer publishing.
        JsonListBuilder streams = new JsonListBuilder();
        // No items are ever added, so this serializes as an empty JSON array, not as null or an
        // absent key.
        JsonElementValue streamsArray = new JsonArrayValue(streams.items);
        builder.put(streamsArray, streamsKey);
        return builder.build().toString();
    }
}
