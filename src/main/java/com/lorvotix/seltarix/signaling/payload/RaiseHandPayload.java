/*
 * Announces a participant raising or lowering a hand, as a USER_STATE message. The constructor
 * takes the storage first and passes sourceSession to BasePayload as the session id. getMessage
 * emits the ids, the storage's name and raise-hand fields under keys built from the source-related
 * key.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObjectBuilder;
import app.core.Checks;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class RaiseHandPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    @NotNull
    private final String sourceSession;
    private final int raiseHandOrder;
    private final boolean raiseHand;

    public RaiseHandPayload(@NotNull final SessionDataStorage sessionDataStorage, @NotNull String sourceSession,
                            int raiseHandOrder, boolean raiseHand) {
        // Java evaluates getUserId() for the super call before the checks below, so a null storage
        // fails here first.
        super(sessionDataStorage.getUserId(), sourceSession);
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(sourceSession, "sourceSession");
        this.sessionDataStorage = sessionDataStorage;
        this.sourceSession = sourceSession;
        this.raiseHandOrder = raiseHandOrder;
        this.raiseHand = raiseHand;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    @NotNull
    public final String getSourceSession() {
        return this.sourceSession;
    }

    public final int getRaiseHandOrder() {
        return this.raiseHandOrder;
    }

    public final boolean getRaiseHand() {
        return this.raiseHand;
    }

    @Override
    @Nullable
    public String getMessage() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.put("browserId", getBrowserIdJson());
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        builder.put("userId", getUserIdJson());
        // Lowering a hand also writes an explicit JSON null under the canPublish key, while
        // raising leaves that key out. The two cases therefore produce different key sets.
        if (!this.raiseHand) {
            final String relatedKey = getSourceRelatedKey().getKey(PayloadKt.CAN_PUBLISH_FORMAT);
            builder.put(relatedKey, JsonNull.INSTANCE);
        }
        JsonElementBuildersKt.put(builder, getSourceRelatedKey().getKey(PayloadKt.RAISE_HAND_FORMAT), this.raiseHand);
        // The order value depends only on raiseHand: true writes 1 and false writes 2. With
        // raiseHand false the object is browserId, name, userId, the canPublish key as null, the
        // raiseHand key as false and the raiseHandOrder key as 2.
        JsonElementBuildersKt.put(builder, getSourceRelatedKey().getKey(PayloadKt.RAISE_HAND_ORDER_FORMAT), this.raiseHand ? 1 : 2);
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
