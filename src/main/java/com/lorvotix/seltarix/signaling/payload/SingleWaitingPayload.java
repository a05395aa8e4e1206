/*
 * Reports whether one participant is waiting, as a USER_STATE message. The storage is kept so that
 * getMessage reads the display name when called, along with the BasePayload ids and the waiting
 * flag.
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
public final class SingleWaitingPayload extends BasePayload {

    @NotNull
    private final SessionDataStorage sessionDataStorage;
    private final boolean isWaiting;

    public SingleWaitingPayload(@NotNull final String sessionId, @NotNull final SessionDataStorage sessionDataStorage, boolean isWaiting) {
        // Java evaluates getUserId() for the super call before the checks below, so a null storage
        // fails here first.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
        this.isWaiting = isWaiting;
    }

    @Override
    @Nullable
    public String getMessage() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.put("browserId", getBrowserIdJson());
        builder.put("userId", getUserIdJson());
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        // The flag goes under the key built from getSourceRelatedKey() and WAITING_FORMAT. If that
        // key holds session id s1 and isWaiting is true, this adds "waiting:s1": true after
        // browserId, userId and name.
        JsonElementBuildersKt.put(builder, getSourceRelatedKey().getKey(PayloadKt.WAITING_FORMAT), this.isWaiting);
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

    public final boolean isWaiting() {
        return this.isWaiting;
    }
}
