package com.lorvotix.seltarix.signaling.payload;

import core.SessionDataStorage;
import app.core.Intrinsics;
import app.core.PreferenceStore;
import app.core.BundleUtils;
import core.JsonObjectBuilder;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * USER_STATE that takes the user out of waiting and sets video publishing from the constructor
 * flag.
 */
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
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        json.add(this.getBrowserIdJson(), "browserId");
        json.add(this.getUserIdJson(), "userId");
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("video:%s"), this.canPublishVideo);
        // Always false: this payload only ends waiting and never starts it.
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("waiting:%s"), false);
        return json.build().toString();
    }

    @Override
    @Nullable
    public JsonElementValue getJsonMessage() {
        return null;
    }

    /**
     * The storage is used only for the user id and is not kept. A null value throws
     * NullPointerException in the super call.
     */
    public EndWaitingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublishVideo) {
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.canPublishVideo = canPublishVideo;
    }
}
