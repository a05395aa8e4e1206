/*
 * Signals a master log-out as a MASTER_LOG_OUT message with an empty body. The storage only
 * supplies the user id passed to BasePayload and is not kept.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import app.core.Checks;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class MasterLogoutPayload extends BasePayload {

    public MasterLogoutPayload(@NotNull final String sessionId, @NotNull SessionDataStorage sessionDataStorage) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
    }

    @Override
    @NotNull
    public String getMessage() {
        return "";
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
        return null;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return PayloadKt.TYPE_MASTER_LOG_OUT;
    }

    /**
     * Both id getters are overridden to JSON null. Any base-class code that reads them for this
     * payload gets null instead of the browser or user id.
     */
    @Override
    @NotNull
    public JsonNull getBrowserIdJson() {
        return JsonNull.INSTANCE;
    }

    @Override
    @NotNull
    public JsonNull getUserIdJson() {
        return JsonNull.INSTANCE;
    }
}
