package com.lorvotix.seltarix.signaling.payload;

import core.JsonPrimitiveFactory;
import core.JsonNullValue;
import core.SessionDataStorage;
import core.SessionDataStorageImpl;
import core.NullChecks;
import core.JsonObjectValue;
import core.JsonPrimitiveElement;
import app.core.BundleUtils;
import core.JsonFieldsBuilder;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * USER_STATE message that clears one session's per-interpreter keys and sets another's. Its shared
 * fields and languages match InterpreterSwapStatePayload.
 */
@Instrumented
public final class InterpreterUpdateStatePayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;

    @NotNull
    private final String userRole;
    @Nullable
    private final String incomingLanguage;
    @Nullable
    private final String outgoingLanguage;
    @Nullable
    private final String sessionIdToDeactivate;
    @Nullable
    private final String sessionIdToActivate;

    public InterpreterUpdateStatePayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @Nullable String incomingLanguage, @Nullable String outgoingLanguage, @Nullable String sessionIdToDeactivate, @Nullable String sessionIdToActivate) {
        NullChecks.checkParameter(sessionId, "sessionId");
        NullChecks.checkParameter(sessionDataStorage, "sessionDataStorage");
        NullChecks.checkParameter(userRole, "userRole");
        super(((SessionDataStorageImpl) sessionDataStorage).getUserId(), sessionId);
        this.sessionDataStorage = sessionDataStorage;
        this.userRole = userRole;
        this.incomingLanguage = incomingLanguage;
        this.outgoingLanguage = outgoingLanguage;
        this.sessionIdToDeactivate = sessionIdToDeactivate;
        this.sessionIdToActivate = sessionIdToActivate;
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

    public final @Nullable String getSessionIdToDeactivate() {
        return this.sessionIdToDeactivate;
    }

    public final @Nullable String getSessionIdToActivate() {
        return this.sessionIdToActivate;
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
        builder.put(this.getBrowserIdJson(), "browserId");
        builder.put(this.getUserIdJson(), "userId");
        BundleUtils.putString(builder, "userRole", this.userRole);
        BundleUtils.putString(builder, "name", ((SessionDataStorageImpl) this.sessionDataStorage).getName());
        Boolean FALSE = false;
        BundleUtils.putBoolean(builder, "host", FALSE);
        BundleUtils.putString(builder, "authToken", ((SessionDataStorageImpl) this.sessionDataStorage).getAuthToken());
        Map<String, JsonElementValue> map = new LinkedHashMap<>();
        JsonPrimitiveElement incomingKeyElement = JsonPrimitiveFactory.create("incoming");
        NullChecks.checkParameter(incomingKeyElement, "element");
        map.put("in", incomingKeyElement);
        JsonPrimitiveElement outgoingKeyElement = JsonPrimitiveFactory.create("outgoing");
        NullChecks.checkParameter(outgoingKeyElement, "element");
        map.put("out", outgoingKeyElement);
        JsonElementValue languageTypes = new JsonObjectValue(map);
        builder.put(languageTypes, "activeLanguageTypes");
        JsonFieldsBuilder languagesBuilder = new JsonFieldsBuilder(2);
        // This single JSON null instance serves both as the relay value and as the clearing value
        // for the deactivated session's keys.
        JsonNullValue jsonNull = JsonNullValue.INSTANCE;
        languagesBuilder.put(jsonNull, "relay");
        languagesBuilder.put(JsonPrimitiveFactory.create(this.outgoingLanguage), "outgoing");
        String incomingLanguage = this.incomingLanguage;
        String incoming;
        // A null incoming language falls back to "SRC", matching the "source" value written below.
        if (incomingLanguage == null) {
            incoming = "SRC";
        } else {
            incoming = incomingLanguage;
        }

        languagesBuilder.put(JsonPrimitiveFactory.create(incoming), "incoming");
        BundleUtils.putString(languagesBuilder, "source", "SRC");
        builder.put(languagesBuilder.build(), "activeLanguages");
        // The deactivated session's state keys are cleared by setting them to null.
        if (this.sessionIdToDeactivate != null) {
            // All six keys that the activation block writes are nulled here, so none of them is
            // left behind for the old session.
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToDeactivate);
            builder.put(jsonNull, relatedKey.getKey("raiseHand:%s"));
            builder.put(jsonNull, relatedKey.getKey("raiseHandOrder:%s"));
            builder.put(jsonNull, relatedKey.getKey("canPublish:%s"));
            builder.put(jsonNull, relatedKey.getKey("connectionId:%s"));
            builder.put(jsonNull, relatedKey.getKey("audio:%s"));
            builder.put(jsonNull, relatedKey.getKey("video:%s"));
        }

        // This block runs after the clearing block. If both ids are equal, the same keys are put
        // twice, first as null and then with the values below.
        if (this.sessionIdToActivate != null) {
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToActivate);
            // The activated session gets the same state as in the connect payload: hand lowered,
            // order 0, publishing allowed, audio on, video off.
            BundleUtils.putBoolean(builder, relatedKey.getKey("raiseHand:%s"), FALSE);
            BundleUtils.putInt(builder, relatedKey.getKey("raiseHandOrder:%s"), 0);
            String canPublishKey = relatedKey.getKey("canPublish:%s");
            Boolean TRUE = Boolean.valueOf(true);
            BundleUtils.putBoolean(builder, canPublishKey, TRUE);
            // connectionId carries the user id.
            BundleUtils.putString(builder, relatedKey.getKey("connectionId:%s"), this.getUserId());
            BundleUtils.putBoolean(builder, relatedKey.getKey("audio:%s"), TRUE);
            BundleUtils.putBoolean(builder, relatedKey.getKey("video:%s"), FALSE);
        }

        return builder.build().toString();
    }
}
