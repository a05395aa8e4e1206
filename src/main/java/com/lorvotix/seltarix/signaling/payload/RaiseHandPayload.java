package com.lorvotix.seltarix.signaling.payload;

import app.core.BundleUtils;
import app.core.JsonElementValue;
import core.JsonNullElement;
import core.JsonObjectValueBuilder;
import core.ParameterChecks;
import app.core.PreferenceStore;
import core.SessionDataStorage;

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
        // sourceSession is passed to the base as the session id, and it is also kept in its own
        // field.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sourceSession);
        ParameterChecks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        ParameterChecks.checkNotNullParameter(sourceSession, "sourceSession");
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
        JsonObjectValueBuilder builder = new JsonObjectValueBuilder(2);
        builder.add(getBrowserIdJson(), "browserId");
        BundleUtils.putString(builder, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        builder.add(getUserIdJson(), "userId");
        // Lowering the hand also writes "canPublish:<id>" as JSON null. Raising it leaves that key
        // out.
        if (!this.raiseHand) {
            final String relatedKey = getSourceRelatedKey().getKey(PayloadKt.CAN_PUBLISH_FORMAT);
            builder.add(JsonNullElement.INSTANCE, relatedKey);
        }
        BundleUtils.putBoolean(builder, getSourceRelatedKey().getKey(PayloadKt.RAISE_HAND_FORMAT), this.raiseHand);
        // The order sent depends only on raiseHand: 1 when raised, 2 when lowered. The
        // raiseHandOrder field is not used here.
        BundleUtils.putInt(builder, getSourceRelatedKey().getKey(PayloadKt.RAISE_HAND_ORDER_FORMAT), this.raiseHand ? 1 : 2);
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
