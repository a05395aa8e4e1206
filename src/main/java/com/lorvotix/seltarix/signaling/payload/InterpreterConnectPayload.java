/*
 * Builds the USER_STATE signaling message that announces an interpreter joining a session. The
 * constructor keeps the role, the two optional language codes and the SessionDataStorage, and
 * hands the storage's user id to BasePayload. Each getMessage call reads name and authToken from
 * that storage. It then writes one flat JSON object: identity fields, a fixed activeLanguageTypes
 * map with in set to source, an activeLanguages object, and six flags under keys that
 * getSourceRelatedKey derives from patterns. getJsonMessage returns null, so the text from
 * getMessage is the payload's only content.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonElementKt;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
        // The user id is read from the storage inside the super call, which Java runs first, so
        // getUserId is called before any of the parameter checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkParameter(sessionId, "sessionId");
        Checks.checkParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkParameter(userRole, "userRole");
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
    public @Nullable JsonElement getJsonMessage() {
        return null;
    }

    @Override
    public @NotNull String getMessage() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.put("browserId", getBrowserIdJson());
        builder.put("userId", this.getUserIdJson());
        JsonElementBuildersKt.put(builder, "userRole", this.userRole);
        // name and authToken are read from the storage at each getMessage call, so two messages
        // built at different times carry whatever the storage held at each call.
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        Boolean FALSE = false;
        JsonElementBuildersKt.put(builder, "host", FALSE);
        JsonElementBuildersKt.put(builder, "authToken", this.sessionDataStorage.getAuthToken());
        Map<String, JsonElement> map = new LinkedHashMap<>();
        JsonPrimitive sourceKeyElement = JsonElementKt.JsonPrimitive("source");
        Checks.checkParameter(sourceKeyElement, "element");
        map.put("in", sourceKeyElement);
        JsonPrimitive outgoingKeyElement = JsonElementKt.JsonPrimitive("outgoing");
        Checks.checkParameter(outgoingKeyElement, "element");
        map.put("out", outgoingKeyElement);
        JsonElement languageTypes = new JsonObject(map);
        builder.put("activeLanguageTypes", languageTypes);
        JsonObjectBuilder languagesBuilder = new JsonObjectBuilder();
        languagesBuilder.put("relay", JsonNull.INSTANCE);
        // JsonPrimitive of a null String returns JsonNull, so a missing outgoing language is sent
        // as "outgoing":null rather than being left out.
        languagesBuilder.put("outgoing", JsonElementKt.JsonPrimitive(this.outgoingLanguage));
        String incomingLanguage = this.incomingLanguage;
        String incoming;
        // A missing incoming language falls back to SRC; for example, incomingLanguage null and
        // outgoingLanguage "fr" give activeLanguages
        // {"relay":null,"outgoing":"fr","incoming":"SRC","source":"SRC"}.
        if (incomingLanguage == null) {
            incoming = "SRC";
        } else {
            incoming = incomingLanguage;
        }
        languagesBuilder.put("incoming", JsonElementKt.JsonPrimitive(incoming));
        JsonElementBuildersKt.put(languagesBuilder, "source", "SRC");
        builder.put("activeLanguages", languagesBuilder.build());
        // The six entries set hand lowered, raiseHandOrder 0, canPublish true, connectionId to
        // this user's id, audio true and video false, each under the key getSourceRelatedKey
        // builds from its pattern.
        JsonElementBuildersKt.put(builder, this.getSourceRelatedKey().getKey("raiseHand:%s"), FALSE);
        JsonElementBuildersKt.put(builder, this.getSourceRelatedKey().getKey("raiseHandOrder:%s"), 0);
        String canPublishKey = this.getSourceRelatedKey().getKey("canPublish:%s");
        Boolean TRUE = Boolean.TRUE;
        JsonElementBuildersKt.put(builder, canPublishKey, TRUE);
        JsonElementBuildersKt.put(builder, this.getSourceRelatedKey().getKey("connectionId:%s"), this.getUserId());
        JsonElementBuildersKt.put(builder, this.getSourceRelatedKey().getKey("audio:%s"), TRUE);
        JsonElementBuildersKt.put(builder, this.getSourceRelatedKey().getKey("video:%s"), FALSE);
        // JsonObject keeps insertion order, so the text lists fields in the order they were put.
        return builder.build().toString();
    }
}
