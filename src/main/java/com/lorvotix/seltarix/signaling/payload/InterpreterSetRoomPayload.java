package com.lorvotix.seltarix.signaling.payload;

import core.SessionDataStorage;
import core.SessionDataStorageImpl;
import core.NullChecks;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends the room string as the raw message body under SET_ROOM, with no JSON wrapping. An empty
 * room is passed through unchanged.
 */
@Instrumented
public final class InterpreterSetRoomPayload extends BasePayload {
    @NotNull
    private final String room;

    public InterpreterSetRoomPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String room) {
        NullChecks.checkParameter(sessionId, "sessionId");
        NullChecks.checkParameter(sessionDataStorage, "sessionDataStorage");
        NullChecks.checkParameter(room, "room");
        // This cast throws ClassCastException for any SessionDataStorage that is not a
        // SessionDataStorageImpl.
        super(((SessionDataStorageImpl) sessionDataStorage).getUserId(), sessionId);
        this.room = room;
    }

    @Override
    public @NotNull String getMessageType() {
        return "SET_ROOM";
    }

    @Override
    public @Nullable JsonElementValue getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        return this.room;
    }
}
