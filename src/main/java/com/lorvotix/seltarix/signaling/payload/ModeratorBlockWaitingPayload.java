package com.lorvotix.seltarix.signaling.payload;

import app.core.BundleUtils;
import app.core.JsonElementValue;
import core.JsonObjectValueBuilder;
import core.ParameterChecks;
import app.core.PreferenceStore;
import core.SessionDataStorage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class ModeratorBlockWaitingPayload extends BasePayload {
    private final boolean blocked;

    /**
     * Storage is used only to get the user id for the base class. It is not kept.
     */
    public ModeratorBlockWaitingPayload(@NotNull final String sessionId, @NotNull final SessionDataStorage sessionDataStorage, boolean blocked) {
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        ParameterChecks.checkNotNullParameter(sessionId, "sessionId");
        ParameterChecks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.blocked = blocked;
    }

    public final boolean getBlocked() {
        return this.blocked;
    }

    @Override
    @Nullable
    public String getMessage() {
        JsonObjectValueBuilder builder = new JsonObjectValueBuilder(2);
        builder.add(getBrowserIdJson(), "browserId");
        builder.add(getUserIdJson(), "userId");
        // canPublish is the inverse of blocked: blocked=true sends false under "canPublish:<id>".
        BundleUtils.putBoolean(builder, getSourceRelatedKey().getKey(PayloadKt.CAN_PUBLISH_FORMAT), !this.blocked);
        // The raised hand is always cleared in the same message, whether the user is blocked or
        // unblocked.
        BundleUtils.putBoolean(builder, getSourceRelatedKey().getKey(PayloadKt.RAISE_HAND_FORMAT), false);
        return builder.build().toString();
    }

    @Override
    @Nullable
    public JsonElementValue getJsonMessage() {
        return null;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return PayloadKt.TYPE_USER_STATE;
    }
}
