/*
 * Builds a USER_STATE update for the sender with role, name, auth token and host set to false.
 * When a language session id is given, it also sets that session's six state keys to JSON null.
 * The result is JSON text that buildPayload embeds as a string message.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonNull;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.Checks;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonElement;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class InterpreterClearStatePayload extends BasePayload {
    @NotNull
    private final SessionDataStorage sessionDataStorage;
    @NotNull
    private final String userRole;
    @Nullable
    private final String languageSessionId;

    @Override
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @Override
    @NotNull
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder();
        json.put("browserId", this.getBrowserIdJson());
        json.put("userId", this.getUserIdJson());
        JsonElementBuildersKt.put(json, "userRole", this.userRole);
        JsonElementBuildersKt.put(json, "name", this.sessionDataStorage.getName());
        // host is fixed to false here rather than read from the storage's chairperson flag.
        JsonElementBuildersKt.put(json, "host", false);
        JsonElementBuildersKt.put(json, "authToken", this.sessionDataStorage.getAuthToken());
        // Clear every state key bound to the language session
        if (this.languageSessionId != null) {
            // Keys come from a SessionRelatedKey built for languageSessionId, not from
            // getSourceRelatedKey. They use the same templates as ConnectPayload but a different
            // session id.
            SessionRelatedKey sessionRelatedKey = new SessionRelatedKey(this.languageSessionId);
            // Explicit JSON null values are written, so each key appears in the output as
            // "...":null rather than being left out.
            JsonElement nullValue = JsonNull.INSTANCE;
            json.put(sessionRelatedKey.getKey("raiseHand:%s"), nullValue);
            json.put(sessionRelatedKey.getKey("raiseHandOrder:%s"), nullValue);
            json.put(sessionRelatedKey.getKey("canPublish:%s"), nullValue);
            json.put(sessionRelatedKey.getKey("connectionId:%s"), nullValue);
            json.put(sessionRelatedKey.getKey("audio:%s"), nullValue);
            json.put(sessionRelatedKey.getKey("video:%s"), nullValue);
        }

        // With a null languageSessionId, only six fields are sent: browserId, userId, userRole,
        // name, host and authToken.
        return json.build().toString();
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
        return null;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    @NotNull
    public final String getUserRole() {
        return this.userRole;
    }

    @Nullable
    public final String getLanguageSessionId() {
        return this.languageSessionId;
    }

    /**
     * languageSessionId is not checked for null; null selects the shorter message without the
     * cleared keys.
     */
    public InterpreterClearStatePayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @Nullable String languageSessionId) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(userRole, "userRole");
        this.sessionDataStorage = sessionDataStorage;
        this.userRole = userRole;
        this.languageSessionId = languageSessionId;
    }
}
