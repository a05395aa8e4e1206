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
 * USER_STATE that resets the sender's publish, waiting and raise-hand flags on its own session.
 */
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
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        json.add(this.getBrowserIdJson(), "browserId");
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        json.add(this.getUserIdJson(), "userId");
        // All three flags are forced false regardless of prior state; raiseHandOrder is left
        // untouched.
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("canPublish:%s"), false);
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("waiting:%s"), false);
        BundleUtils.putBoolean(json, this.getSourceRelatedKey().getKey("raiseHand:%s"), false);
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

    public HostWaitingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        // The storage must be a PreferenceStore; a null one throws NullPointerException before the
        // checks.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
    }
}
