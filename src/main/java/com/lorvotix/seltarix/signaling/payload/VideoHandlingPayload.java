package com.lorvotix.seltarix.signaling.payload;

import core.Checks;
import app.core.JsonElementValue;
import core.JsonObjectBuilder;
import core.SessionDataStorage;
import app.core.BundleUtils;
import app.core.PreferenceStore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a USER_STATE message carrying the video flag along with name, browserId and userId.
 */
@Instrumented
public final class VideoHandlingPayload extends BasePayload {
    private final boolean canPublish;

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public VideoHandlingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublish) {
        // The storage must also be a PreferenceStore. A null storage fails in getUserId before the
        // parameter checks.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @NotNull
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        json.put(getBrowserIdJson(), "browserId");
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        json.put(getUserIdJson(), "userId");
        // The canPublish field is written under the video key. The canPublish:%s key is not set by
        // this payload.
        BundleUtils.putBoolean(json, getSourceRelatedKey().getKey("video:%s"), this.canPublish);
        JsonElementValue build = json.build();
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
    public JsonElementValue getJsonMessage() {
        return null;
    }
}
