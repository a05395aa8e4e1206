package com.lorvotix.seltarix.signaling.payload;

import app.core.JsonElementValue;
import core.JsonNullElement;
import core.ParameterChecks;
import app.core.PreferenceStore;
import core.SessionDataStorage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class MasterLogoutPayload extends BasePayload {

    /**
     * Storage is used only to get the user id for the base class. It is not kept.
     */
    public MasterLogoutPayload(@NotNull final String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        ParameterChecks.checkNotNullParameter(sessionId, "sessionId");
        ParameterChecks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
    }

    @Override
    @NotNull
    public String getMessage() {
        return "";
    }

    @Override
    @Nullable
    public JsonElementValue getJsonMessage() {
        return null;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return PayloadKt.TYPE_MASTER_LOG_OUT;
    }

    @Override
    @NotNull
    public JsonNullElement getBrowserIdJson() {
        return JsonNullElement.INSTANCE;
    }

    @Override
    @NotNull
    public JsonNullElement getUserIdJson() {
        return JsonNullElement.INSTANCE;
    }
}
