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
 * USER_STATE update that sets the canPublish flag under a key derived from this payload's own
 * session id.
 */
@Instrumented
public final class CanPublishPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    private final boolean canPublish;
    /**
     * Stored but never read. The "host" field comes from isChairperson instead.
     */
    private final boolean isHost;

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
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        json.add(this.getUserIdJson(), "userId");
        BundleUtils.putBoolean(json, "host", ((PreferenceStore) this.sessionDataStorage).isChairperson());
        // The key comes from the base sessionId. To target another session,
        // CanPublishTargetedIdPayload builds the key from targetSessionId.
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("canPublish:%s"), this.canPublish);
        return json.build().toString();
    }

    @Override
    @Nullable
    public JsonElementValue getJsonMessage() {
        return null;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    public CanPublishPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublish, boolean isHost) {
        // The storage must be a PreferenceStore or this cast throws ClassCastException. A null
        // storage throws NullPointerException here, before the named check below runs.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
        this.isHost = isHost;
    }
}
