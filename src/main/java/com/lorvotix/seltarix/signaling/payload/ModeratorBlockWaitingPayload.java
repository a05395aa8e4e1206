/*
 * Tells a waiting participant whether a moderator blocked them, as a USER_STATE message. Only the
 * blocked flag is kept; the storage supplies the user id to BasePayload and is then dropped.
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
public final class ModeratorBlockWaitingPayload extends BasePayload {
    private final boolean blocked;

    public ModeratorBlockWaitingPayload(@NotNull final String sessionId, @NotNull final SessionDataStorage sessionDataStorage, boolean blocked) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.blocked = blocked;
    }

    public final boolean getBlocked() {
        return this.blocked;
    }

    @Override
    @Nullable
    public String getMessage() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.put("browserId", getBrowserIdJson());
        builder.put("userId", getUserIdJson());
        // canPublish is the inverse of blocked: blocked true writes false, and blocked false
        // writes true.
        JsonElementBuildersKt.put(builder, getSourceRelatedKey().getKey(PayloadKt.CAN_PUBLISH_FORMAT), !this.blocked);
        // The raise-hand key is written as false whatever blocked is, so this message always
        // reports the hand as lowered.
        JsonElementBuildersKt.put(builder, getSourceRelatedKey().getKey(PayloadKt.RAISE_HAND_FORMAT), false);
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
}
