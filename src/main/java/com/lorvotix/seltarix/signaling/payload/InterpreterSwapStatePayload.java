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
 * USER_STATE message for moving an interpreter between sessions. Its shared fields and languages
 * match InterpreterUpdateStatePayload; only the handling of the deactivated session's keys
 * differs.
 */
@Instrumented
public final class InterpreterSwapStatePayload extends BasePayload {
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

    public InterpreterSwapStatePayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @Nullable String incomingLanguage, @Nullable String outgoingLanguage, @Nullable String sessionIdToDeactivate, @Nullable String sessionIdToActivate) {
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
        Integer zero = 0;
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
        // Here "in" maps to "incoming", unlike the connect payload, which uses "source".
        map.put("in", incomingKeyElement);
        JsonPrimitiveElement outgoingKeyElement = JsonPrimitiveFactory.create("outgoing");
        NullChecks.checkParameter(outgoingKeyElement, "element");
        map.put("out", outgoingKeyElement);
        JsonElementValue languageTypes = new JsonObjectValue(map);
        builder.put(languageTypes, "activeLanguageTypes");
        JsonFieldsBuilder languagesBuilder = new JsonFieldsBuilder(2);
        JsonElementValue relay = JsonNullValue.INSTANCE;
        languagesBuilder.put(relay, "relay");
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
        String canPublishKey;
        Boolean TRUE;
        // The two session blocks run independently. If both ids are null, only the shared fields
        // are sent; if one is null, only the other session's keys appear.
        if (this.sessionIdToDeactivate != null) {
            // The deactivated session receives the same values as the activated one: hand lowered,
            // order 0, canPublish true, audio on, video off. InterpreterUpdateStatePayload writes
            // nulls here instead.
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToDeactivate);
            BundleUtils.putBoolean(builder, relatedKey.getKey("raiseHand:%s"), FALSE);
            BundleUtils.putInt(builder, relatedKey.getKey("raiseHandOrder:%s"), zero);
            canPublishKey = relatedKey.getKey("canPublish:%s");
            TRUE = true;
            BundleUtils.putBoolean(builder, canPublishKey, TRUE);
            // connectionId carries the user id, as in the connect payload.
            BundleUtils.putString(builder, relatedKey.getKey("connectionId:%s"), this.getUserId());
            BundleUtils.putBoolean(builder, relatedKey.getKey("audio:%s"), TRUE);
            BundleUtils.putBoolean(builder, relatedKey.getKey("video:%s"), FALSE);
        }

        // If both ids are equal, both blocks write the same keys with identical values, so the
        // output does not depend on which block runs last.
        if (this.sessionIdToActivate != null) {
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToActivate);
            BundleUtils.putBoolean(builder, relatedKey.getKey("raiseHand:%s"), FALSE);
            BundleUtils.putInt(builder, relatedKey.getKey("raiseHandOrder:%s"), zero);
            canPublishKey = relatedKey.getKey("canPublish:%s");
            TRUE = true;
            BundleUtils.putBoolean(builder, canPublishKey, TRUE);
            BundleUtils.putString(builder, relatedKey.getKey("connectionId:%s"), this.getUserId());
            BundleUtils.putBoolean(builder, relatedKey.getKey("audio:%s"), TRUE);
            BundleUtils.putBoolean(builder, relatedKey.getKey("video:%s"), FALSE);
        }

        return builder.build().toString();
    }
}
