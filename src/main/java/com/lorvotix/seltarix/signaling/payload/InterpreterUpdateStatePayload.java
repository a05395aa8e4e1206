/*
 * Builds a USER_STATE message that switches an interpreter's active session by clearing one
 * session's state and setting another's. It has the same shape as the swap message: identity,
 * role, name, authToken, host false, activeLanguageTypes with in mapped to incoming, and
 * activeLanguages. The difference is that sessionIdToDeactivate gets its six per-session keys set
 * to JSON null, while sessionIdToActivate gets the active values. Either id may be null, and its
 * block is then skipped.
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
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.put("browserId", this.getBrowserIdJson());
        builder.put("userId", this.getUserIdJson());
        JsonElementBuildersKt.put(builder, "userRole", this.userRole);
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        Boolean FALSE = false;
        JsonElementBuildersKt.put(builder, "host", FALSE);
        JsonElementBuildersKt.put(builder, "authToken", this.sessionDataStorage.getAuthToken());
        // activeLanguageTypes is a fixed two-entry map, in to incoming and out to outgoing; the
        // LinkedHashMap keeps that order in the JsonObject.
        Map<String, JsonElement> map = new LinkedHashMap<>();
        JsonPrimitive incomingKeyElement = JsonElementKt.JsonPrimitive("incoming");
        Checks.checkParameter(incomingKeyElement, "element");
        map.put("in", incomingKeyElement);
        JsonPrimitive outgoingKeyElement = JsonElementKt.JsonPrimitive("outgoing");
        Checks.checkParameter(outgoingKeyElement, "element");
        map.put("out", outgoingKeyElement);
        JsonElement languageTypes = new JsonObject(map);
        builder.put("activeLanguageTypes", languageTypes);
        JsonObjectBuilder languagesBuilder = new JsonObjectBuilder();
        // The same JsonNull instance serves as the relay value here and as the clearing value for
        // the deactivated session's keys below.
        JsonNull jsonNull = JsonNull.INSTANCE;
        languagesBuilder.put("relay", jsonNull);
        // A null outgoing language becomes JSON null, since JsonPrimitive of a null String returns
        // JsonNull.
        languagesBuilder.put("outgoing", JsonElementKt.JsonPrimitive(this.outgoingLanguage));
        String incomingLanguage = this.incomingLanguage;
        String incoming;
        // A null incomingLanguage is sent as SRC, while a value such as "es" is sent unchanged;
        // with outgoing "en" that gives activeLanguages
        // {"relay":null,"outgoing":"en","incoming":"es","source":"SRC"}.
        if (incomingLanguage == null) {
            incoming = "SRC";
        } else {
            incoming = incomingLanguage;
        }

        languagesBuilder.put("incoming", JsonElementKt.JsonPrimitive(incoming));
        JsonElementBuildersKt.put(languagesBuilder, "source", "SRC");
        builder.put("activeLanguages", languagesBuilder.build());
        // The deactivated session's state keys are cleared by setting them to null.
        if (this.sessionIdToDeactivate != null) {
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToDeactivate);
            // The keys are put with an explicit null rather than omitted, so each of the six
            // appears in the text with the value null.
            builder.put(relatedKey.getKey("raiseHand:%s"), jsonNull);
            builder.put(relatedKey.getKey("raiseHandOrder:%s"), jsonNull);
            builder.put(relatedKey.getKey("canPublish:%s"), jsonNull);
            builder.put(relatedKey.getKey("connectionId:%s"), jsonNull);
            builder.put(relatedKey.getKey("audio:%s"), jsonNull);
            builder.put(relatedKey.getKey("video:%s"), jsonNull);
        }

        // This block runs after the clearing one, and JsonObjectBuilder keeps the last value put
        // for a key. So if both ids are equal, the active values replace the nulls: with both ids
        // "a", the keys for "a" end up with canPublish true, audio true and so on.
        if (this.sessionIdToActivate != null) {
            SessionRelatedKey relatedKey = new SessionRelatedKey(this.sessionIdToActivate);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("raiseHand:%s"), FALSE);
            // The activated session gets hand lowered, order 0, canPublish true, connectionId set
            // to this user's id, audio true and video false, the same values the swap message
            // writes.
            JsonElementBuildersKt.put(builder, relatedKey.getKey("raiseHandOrder:%s"), 0);
            String canPublishKey = relatedKey.getKey("canPublish:%s");
            Boolean TRUE = Boolean.valueOf(true);
            JsonElementBuildersKt.put(builder, canPublishKey, TRUE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("connectionId:%s"), this.getUserId());
            JsonElementBuildersKt.put(builder, relatedKey.getKey("audio:%s"), TRUE);
            JsonElementBuildersKt.put(builder, relatedKey.getKey("video:%s"), FALSE);
        }

        // Because keys keep their first insertion position, the deactivated session's keys come
        // first in the text even when the activated block overwrote their values.
        return builder.build().toString();
    }
}
