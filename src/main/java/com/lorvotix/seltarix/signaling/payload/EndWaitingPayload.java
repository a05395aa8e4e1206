/*
 * Builds a USER_STATE update that ends the sender's waiting state and sets its video flag. The
 * message holds browser id and user id plus two keys from the sender's session key. It is returned
 * as JSON text, which buildPayload embeds as a string.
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
public final class EndWaitingPayload extends BasePayload {
    private final boolean canPublishVideo;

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
        json.put("userId", this.getUserIdJson());
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("video:%s"), this.canPublishVideo);
        // waiting is always written as false; only the video value changes with the constructor
        // argument.
        JsonElementBuildersKt.put(json, this.getSourceRelatedKey().getKey("waiting:%s"), false);
        return json.build().toString();
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
        return null;
    }

    /**
     * The storage is not kept. Only its user id is read, during the super call, so a null storage
     * throws NullPointerException before the checks run.
     */
    public EndWaitingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublishVideo) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.canPublishVideo = canPublishVideo;
    }
}
