/*
 * Reports a participant's microphone state as a USER_STATE message. The constructor keeps the
 * session storage and two flags. getMessage combines the storage's name and chairperson flag, the
 * BasePayload ids and the canPublish flag into a JSON string.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObjectBuilder;
import app.core.Checks;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class MicHandlingPayload extends BasePayload {

    @NotNull
    private final SessionDataStorage sessionDataStorage;
    private final boolean canPublish;
    private final boolean isHost;

    public MicHandlingPayload(@NotNull final String sessionId, @NotNull final SessionDataStorage sessionDataStorage,
                              boolean canPublish, boolean isHost) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
        this.isHost = isHost;
    }

    @Override
    @NotNull
    public String getMessage() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        // Keys appear in put order: name, browserId, userId, host, then the per-session audio key.
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        builder.put("browserId", getBrowserIdJson());
        builder.put("userId", getUserIdJson());
        // The host value is taken from the storage's chairperson flag at the moment getMessage
        // runs.
        JsonElementBuildersKt.put(builder, "host", this.sessionDataStorage.isChairperson());
        // The key comes from getSourceRelatedKey() applied to AUDIO_FORMAT. With SessionRelatedKey
        // this is String.format, so a session id of abc gives the key audio:abc, and its value is
        // canPublish.
        JsonElementBuildersKt.put(builder, getSourceRelatedKey().getKey(PayloadKt.AUDIO_FORMAT), this.canPublish);
        return builder.build().toString();
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
        return null;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return PayloadKt.TYPE_USER_STATE;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }
}
