/*
 * Produces the JSON string for a USER_STATE message with the browser id, display name and user id,
 * plus one boolean under the source-related video key. The key comes from getSourceRelatedKey in
 * the base class, which receives sessionId through the constructor.
 */
package com.lorvotix.seltarix.signaling.payload;

import app.core.Checks;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObjectBuilder;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import kotlinx.serialization.json.JsonElementBuildersKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class VideoHandlingPayload extends BasePayload {
    /**
     * This is the only state value the payload carries, and it is written under the video key.
     */
    private final boolean canPublish;

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public VideoHandlingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublish) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @NotNull
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder();
        json.put("browserId", getBrowserIdJson());
        JsonElementBuildersKt.put(json, "name", this.sessionDataStorage.getName());
        json.put("userId", getUserIdJson());
        // The boolean overload writes a JSON boolean rather than a string: true gives true under
        // the video key and false gives false.
        JsonElementBuildersKt.put(json, getSourceRelatedKey().getKey("video:%s"), this.canPublish);
        JsonElement build = json.build();
        return build.toString();
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @Nullable
    public JsonElement getJsonMessage() {
        // No JsonElement form is supplied; the content exists only as the string built by
        // getMessage.
        return null;
    }
}
