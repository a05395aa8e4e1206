/*
 * Base for signaling messages. Each subclass supplies a type and a message, and buildPayload wraps
 * them with the sender's user id into one JSON text. The session id given at construction also
 * seeds a SessionRelatedKey, which subclasses use to name per-session state keys. Subclasses can
 * override getUserIdJson and getBrowserIdJson to change how ids appear in their own message
 * bodies.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElementBuildersKt;
import app.core.Checks;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonElementKt;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public abstract class BasePayload {
    @Nullable
    private final String userId;
    @NotNull
    private final String sessionId;
    @NotNull
    private final SessionRelatedKey sourceRelatedKey;

    public BasePayload(@Nullable String userId, @NotNull String sessionId) {
        Checks.checkNotNullParameter(sessionId, "sessionId");
        this.userId = userId;
        this.sessionId = sessionId;
        // Built once here, so every getSourceRelatedKey call returns the same key object for this
        // session.
        this.sourceRelatedKey = new SessionRelatedKey(sessionId);
    }

    @Nullable
    public abstract String getMessage();

    @NotNull
    public abstract String getMessageType();

    @Nullable
    public abstract JsonElement getJsonMessage();

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    @NotNull
    public final String getSessionId() {
        return this.sessionId;
    }

    @NotNull
    public final SessionRelatedKey getSourceRelatedKey() {
        return this.sourceRelatedKey;
    }

    @NotNull
    public final String buildPayload() {
        // Output shape, for user id u1 and type HELLO:
        // {"type":"HELLO","params":{"userId":"u1"},"message":...}. A null user id becomes JSON
        // null in params.
        JsonObjectBuilder json = new JsonObjectBuilder();
        JsonElementBuildersKt.put(json, "type", this.getMessageType());
        Map<String, JsonElement> params = new LinkedHashMap<>();
        params.put("userId", JsonElementKt.JsonPrimitive(this.userId));
        json.put("params", new JsonObject(params));
        // A JSON message takes precedence over the plain string message
        if (this.getJsonMessage() != null) {
            JsonElement jsonMessage = this.getJsonMessage();
            json.put("message", jsonMessage != null ? jsonMessage : JsonNull.INSTANCE);
        } else {
            // String messages go in as a JSON string. Subclasses that build JSON text therefore
            // send it as a string, not as a nested element.
            JsonElementBuildersKt.put(json, "message", this.getMessage());
        }

        return json.build().toString();
    }

    @NotNull
    public JsonElement getUserIdJson() {
        return JsonElementKt.JsonPrimitive(this.userId);
    }

    /**
     * Returns the user id as well, so the same value serves as browser id unless a subclass
     * overrides this.
     */
    @NotNull
    public JsonElement getBrowserIdJson() {
        return JsonElementKt.JsonPrimitive(this.userId);
    }
}
