/*
 * Builds a USER_STATE message that moves an interpreter between sessions while resending the full
 * user state. Like the connect message it carries identity, role, name, authToken, host false,
 * activeLanguageTypes and activeLanguages, but here activeLanguageTypes maps in to incoming
 * instead of source. It does not write flags under the payload's own session keys. Instead it
 * writes the six flags for sessionIdToDeactivate and for sessionIdToActivate, each only when not
 * null. Both blocks write identical values, so in the message the two sessions differ only by
 * their keys.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

    /**
     * Either id may be null, which drops that session's six keys; with both null only the shared
     * fields are sent.
     */
    @Nullable
    private final String sessionIdToDeactivate;

    @Nullable
    private final String sessionIdToActivate;

    public InterpreterSwapStatePayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @Nullable String incomingLanguage, @Nullable String outgoingLanguage, @Nullable String sessionIdToDeactivate, @Nullable String sessionIdToActivate) {
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkParameter(userRole, "userRole");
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
    public @Nullable JsonElement getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        Integer zero = 0;
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.put("browserId", this.getBrowserIdJson());
        builder.put("userId", this.getUserIdJson());
        JsonElementBuildersKt.put(builder, "userRole", this.userRole);
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        Boolean FALSE = false;
        JsonElementBuildersKt.put(builder, "host", FALSE);
        // authToken and name are read from the storage at each getMessage call, not at
        // construction.
        JsonElementBuildersKt.put(builder, "authToken", this.sessionDataStorage.getAuthToken());
        Map<String, JsonElement> map = new LinkedHashMap<>();
        // Here in maps to incoming, unlike the connect message, which maps it to source; out maps
        // to outgoing in both.
        JsonPrimitive incomingKeyElement = JsonElementKt.JsonPrimitive("incoming");
        Checks.checkParameter(incomingKeyElement, "element");
        map.put("in", incomingKeyElement);
        JsonPrimitive outgoingKeyElement = JsonElementKt.JsonPrimitive("outgoing");
        Checks.checkParameter(outgoingKeyElement, "element");
        map.put("out", outgoingKeyElement);
        JsonElement languageTypes = new JsonObject(map);
        builder.put("activeLanguageTypes", languageTypes);
        JsonObjectBuilder languagesBuilder = new JsonObjectBuilder();
        languagesBuilder.put("relay", JsonNull.INSTANCE);
        // A null outgoing language is sent as JSON null, since JsonPrimitive of a null String
        // returns JsonNull.
        languagesBuilder.put("outgoing", JsonElementKt.JsonPrimitive(this.outgoingLanguage));
        String incomingLanguage = this.incomingLanguage;
        String incoming;
        // A null incoming language is sent as SRC, the same value as the fixed source entry; a
        // value such as "it" is sent unchanged.
        if (incomingLanguage == null) {
            incoming = "SRC";
        } else {
            incoming = incomingLanguage;
        }
        languagesBuilder.put("incoming", JsonElementKt.JsonPrimitive(incoming));
        JsonElementBuildersKt.put(languagesBuilder, "source", "SRC");
        builder.put("activeLanguages", languagesBuilder.build());
        String canPublishKey;
        Boolean TRUE;
        // For the session being left, the keys get active values: hand lowered, order 0,
        // canPublish true, connectionId set to this user's id, audio true, video false.
        if (this.sessionIdToDeactivate != null) {
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToDeactivate);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("raiseHand:%s"), FALSE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("raiseHandOrder:%s"), zero);
            canPublishKey = relatedKey.getKey("canPublish:%s");
            TRUE = true;
            JsonElementBuildersKt.put(builder, canPublishKey, TRUE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("connectionId:%s"), this.getUserId());
            JsonElementBuildersKt.put(builder, relatedKey.getKey("audio:%s"), TRUE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("video:%s"), FALSE);
        }

        // The activated session gets the same six values; if both ids are equal, this block puts
        // the same keys again with the same values, so the result matches writing them once.
        if (this.sessionIdToActivate != null) {
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToActivate);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("raiseHand:%s"), FALSE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("raiseHandOrder:%s"), zero);
            canPublishKey = relatedKey.getKey("canPublish:%s");
            TRUE = true;
            JsonElementBuildersKt.put(builder, canPublishKey, TRUE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("connectionId:%s"), this.getUserId());
            JsonElementBuildersKt.put(builder, relatedKey.getKey("audio:%s"), TRUE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("video:%s"), FALSE);
        }

        // JsonObject keeps insertion order, so in the text the deactivated session's keys come
        // before the activated session's keys.
        return builder.build().toString();
    }
}
