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
 * USER_STATE update that sets canPublish for a session other than the one the payload is sent
 * under.
 */
@Instrumented
public final class CanPublishTargetedIdPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    private final boolean canPublish;
    @NotNull
    private final String targetSessionId;

    @Override
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @Override
    @Nullable
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        // The key is built from targetSessionId, not the base sourceRelatedKey. Using the base key
        // would set the flag on the sender's own session.
        SessionRelatedKey sessionRelatedKey = new SessionRelatedKey(this.targetSessionId);
        json.add(this.getBrowserIdJson(), "browserId");
        json.add(this.getUserIdJson(), "userId");
        // Unlike CanPublishPayload, no "host" field is sent.
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        BundleUtils.putBoolean(json, sessionRelatedKey.getKey("canPublish:%s"), this.canPublish);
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

    public CanPublishTargetedIdPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, boolean canPublish, @NotNull String targetSessionId) {
        // The user id is read before the null checks, so a null storage fails here with
        // NullPointerException. A storage that is not a PreferenceStore fails the cast.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Intrinsics.checkNotNullParameter(targetSessionId, "targetSessionId");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
        this.targetSessionId = targetSessionId;
    }
}
