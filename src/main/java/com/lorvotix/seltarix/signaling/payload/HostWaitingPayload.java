/*
 * Builds a USER_STATE update that sets three of the sender's session-scoped flags to false:
 * canPublish, waiting and raiseHand. It also carries browser id, name and user id. getMessage
 * returns it as JSON text, which buildPayload embeds as a string message.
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
public final class HostWaitingPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;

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
        // All three keys come from the sender's own session key. Unlike ConnectPayload, it does
        // not include raiseHandOrder, connectionId, audio or video.
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("canPublish:%s"), false);
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("waiting:%s"), false);
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("raiseHand:%s"), false);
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

    /**
     * Only the user id is taken from storage at construction; the name is read later, when the
     * message is built.
     */
    public HostWaitingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
    }
}
