/*
 * Builds the SET_ROOM signaling message, whose body is the room string exactly as given; of the
 * storage, only the user id is used, passed to BasePayload.
 */
package com.lorvotix.seltarix.signaling.payload;

import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class InterpreterSetRoomPayload extends BasePayload {
    @NotNull
    private final String room;

    public InterpreterSetRoomPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String room) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkParameter(room, "room");
        this.room = room;
    }

    @Override
    public @NotNull String getMessageType() {
        return "SET_ROOM";
    }

    @Override
    public @Nullable JsonElement getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        // The room is returned as is, unquoted and unescaped, so any format the receiver expects
        // must already be in the string.
        return this.room;
    }
}
