package com.lorvotix.seltarix.signaling.payload;

import core.JsonObjectValue;
import core.JsonPrimitiveFactory;
import core.SessionDataStorage;
import core.SessionDataStorageImpl;
import core.NullChecks;
import core.JsonPrimitiveElement;
import app.core.BundleUtils;
import core.JsonFieldsBuilder;
import core.JsonNullValue;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Join-state message for an interpreter, sent as USER_STATE. The JSON object is serialized to a
 * string in getMessage, so getJsonMessage always returns null.
 */
@Instrumented
public final class InterpreterConnectPayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    @NotNull
    private final String userRole;

    @Nullable
    private final String incomingLanguage;

    @Nullable
    private final String outgoingLanguage;

    public InterpreterConnectPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @Nullable String incomingLanguage, @Nullable String outgoingLanguage) {
        NullChecks.checkParameter(sessionId, "sessionId");
        NullChecks.checkParameter(sessionDataStorage, "sessionDataStorage");
        NullChecks.checkParameter(userRole, "userRole");
        // sessionDataStorage must be a SessionDataStorageImpl; any other implementation fails here
        // with a ClassCastException.
        super(((SessionDataStorageImpl) sessionDataStorage).getUserId(), sessionId);
        this.sessionDataStorage = sessionDataStorage;
        this.userRole = userRole;
        this.incomingLanguage = incomingLanguage;
        this.outgoingLanguage = outgoingLanguage;
    }

    public final @NotNull SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    public final @NotNull String getUserRole() {
        return this.userRole;
    }

    public final @Nullable String getIncomingLanguage() {
        return this.incomingLanguage;
    }

    public final @Nullable String getOutgoingLanguage() {
        return this.outgoingLanguage;
    }

    @Override
    public @NotNull String getMessageType() {
        return "USER_STATE";
    }

    @Override
    public @Nullable JsonElementValue getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        JsonFieldsBuilder builder = new JsonFieldsBuilder(2);
        builder.put(getBrowserIdJson(), "browserId");
        builder.put(this.getUserIdJson(), "userId");
        BundleUtils.putString(builder, "userRole", this.userRole);
        BundleUtils.putString(builder, "name", ((SessionDataStorageImpl) this.sessionDataStorage).getName());
        Boolean FALSE = false;
        BundleUtils.putBoolean(builder, "host", FALSE);
        BundleUtils.putString(builder, "authToken", ((SessionDataStorageImpl) this.sessionDataStorage).getAuthToken());
        Map<String, JsonElementValue> map = new LinkedHashMap<>();
        JsonPrimitiveElement sourceKeyElement = JsonPrimitiveFactory.create("source");
        NullChecks.checkParameter(sourceKeyElement, "element");
        // Here "in" maps to "source", while the swap and update payloads map it to "incoming".
        map.put("in", sourceKeyElement);
        JsonPrimitiveElement outgoingKeyElement = JsonPrimitiveFactory.create("outgoing");
        NullChecks.checkParameter(outgoingKeyElement, "element");
        map.put("out", outgoingKeyElement);
        JsonElementValue languageTypes = new JsonObjectValue(map);
        builder.put(languageTypes, "activeLanguageTypes");
        JsonFieldsBuilder languagesBuilder = new JsonFieldsBuilder(2);
        // relay is always sent as an explicit JSON null rather than left out.
        JsonElementValue relay = JsonNullValue.INSTANCE;
        languagesBuilder.put(relay, "relay");
        // outgoingLanguage is passed through even when it is null.
        languagesBuilder.put(JsonPrimitiveFactory.create(this.outgoingLanguage), "outgoing");
        String incomingLanguage = this.incomingLanguage;
        String incoming;
        // A null incoming language falls back to "SRC", the same value sent below as "source".
        if (incomingLanguage == null) {
            incoming = "SRC";
        } else {
            incoming = incomingLanguage;
        }
        languagesBuilder.put(JsonPrimitiveFactory.create(incoming), "incoming");
        BundleUtils.putString(languagesBuilder, "source", "SRC");
        builder.put(languagesBuilder.build(), "activeLanguages");
        // These keys come from getSourceRelatedKey, so they are scoped to this payload's own
        // session. They set the hand lowered, order 0, publishing allowed, audio on and video off.
        BundleUtils.putBoolean(builder, this.getSourceRelatedKey().getKey("raiseHand:%s"), FALSE);
        BundleUtils.putInt(builder, this.getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
        String canPublishKey = this.getSourceRelatedKey().getKey("canPublish:%s");
        Boolean TRUE = Boolean.TRUE;
        BundleUtils.putBoolean(builder, canPublishKey, TRUE);
        // connectionId carries the user id.
        BundleUtils.putString(builder, this.getSourceRelatedKey().getKey("connectionId:%s"), this.getUserId());
        BundleUtils.putBoolean(builder, this.getSourceRelatedKey().getKey("audio:%s"), TRUE);
        BundleUtils.putBoolean(builder, this.getSourceRelatedKey().getKey("video:%s"), FALSE);
        return builder.build().toString();
    }
}
