package com.lorvotix.seltarix.signaling.payload;

import app.core.BundleUtils;
import app.core.Intrinsics;
import app.core.JsonElementValue;
import core.JsonNullValue;
import core.JsonObjectBuilder;
import core.JsonObjectValue;
import core.JsonValueFactory;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for signaling payloads. Subclasses supply the type and a message, and buildPayload wraps
 * them with the sender's user id.
 */
@Instrumented
public abstract class BasePayload {
    @Nullable
    private final String userId;
    @NotNull
    private final String sessionId;
    @NotNull
    private final SessionRelatedKey sourceRelatedKey;

    public BasePayload(@Nullable String userId, @NotNull String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.userId = userId;
        this.sessionId = sessionId;
        // The key source is fixed here from sessionId. Every getKey call on it is tied to this
        // payload's own session.
        this.sourceRelatedKey = new SessionRelatedKey(sessionId);
    }

    @Nullable
    public abstract String getMessage();

    @NotNull
    public abstract String getMessageType();

    @Nullable
    public abstract JsonElementValue getJsonMessage();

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

    /**
     * Output shape: {"type": <messageType>, "params": {"userId": <userId>}, "message": <...>}.
     * params.userId reads the field directly, so overriding getUserIdJson does not change it.
     */
    @NotNull
    public final String buildPayload() {
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        BundleUtils.putString(json, "type", this.getMessageType());
        Map<String, JsonElementValue> params = new LinkedHashMap<>();
        params.put("userId", JsonValueFactory.wrap(this.userId));
        json.add(new JsonObjectValue(params), "params");
        // A JSON message takes precedence over the plain string message
        if (this.getJsonMessage() != null) {
            // getJsonMessage is called a second time here, so a value that turns null between
            // calls is written as JSON null.
            JsonElementValue jsonMessage = this.getJsonMessage();
            json.add(jsonMessage != null ? jsonMessage : JsonNullValue.INSTANCE, "message");
        } else {
            // String messages go in through putString. Subclasses that build JSON text therefore
            // send it as a string, not as a nested element.
            BundleUtils.putString(json, "message", this.getMessage());
        }

        return json.build().toString();
    }

    @NotNull
    public JsonElementValue getUserIdJson() {
        return JsonValueFactory.wrap(this.userId);
    }

    /**
     * Wraps userId, the same value getUserIdJson gives. Subclasses write it under both "browserId"
     * and "userId".
     */
    @NotNull
    public JsonElementValue getBrowserIdJson() {
        return JsonValueFactory.wrap(this.userId);
    }
}
