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
public final class MicHandlingPayload extends BasePayload {

    @NotNull
    private final SessionDataStorage sessionDataStorage;
    private final boolean canPublish;
    private final boolean isHost;

    public MicHandlingPayload(@NotNull final String sessionId, @NotNull final SessionDataStorage sessionDataStorage,
                              boolean canPublish, boolean isHost) {
        // The user id is read from storage in super() before the null checks. A null storage fails
        // there with NullPointerException.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        ParameterChecks.checkNotNullParameter(sessionId, "sessionId");
        ParameterChecks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.canPublish = canPublish;
        this.isHost = isHost;
    }

    @Override
    @NotNull
    public String getMessage() {
        JsonObjectValueBuilder builder = new JsonObjectValueBuilder(2);
        BundleUtils.putString(builder, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        builder.add(getBrowserIdJson(), "browserId");
        builder.add(getUserIdJson(), "userId");
        // "host" comes from the stored chairperson flag at call time, not from the isHost
        // argument.
        BundleUtils.putBoolean(builder, "host", ((PreferenceStore) this.sessionDataStorage).isChairperson());
        // Key example: "audio:%s" with a related id of "abc" becomes "audio:abc". The value sent
        // is canPublish.
        BundleUtils.putBoolean(builder, getSourceRelatedKey().getKey(PayloadKt.AUDIO_FORMAT), this.canPublish);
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

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }
}
