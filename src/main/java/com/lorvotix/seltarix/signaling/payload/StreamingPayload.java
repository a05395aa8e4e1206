/*
 * Produces the JSON string for a USER_STATE message that lists the user's stream under the current
 * session. getMessage writes the name from session storage, the base class's browser and user
 * identifiers, and one source-related streams key whose value is a JSON array. Two private static
 * helpers fill that array: one adds the stream id and the other adds nothing. The check on
 * streamId's length picks between them.
 */
package com.lorvotix.seltarix.signaling.payload;

import app.core.Checks;
import kotlinx.serialization.json.JsonArrayBuilder;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObjectBuilder;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlin.Unit;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class StreamingPayload extends BasePayload {

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    /**
     * Stream identifier; an empty string yields an empty streams array instead of one holding an
     * empty string.
     */
    @NotNull
    private final String streamId;

    public StreamingPayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String streamId) {
        // A null storage throws NullPointerException here, before the checks below.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(streamId, "streamId");
        this.sessionDataStorage = sessionDataStorage;
        this.streamId = streamId;
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @NotNull
    public String getMessageType() {
        return "USER_STATE";
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }

    @NotNull
    public final String getStreamId() {
        return this.streamId;
    }

    /**
     * Adds no element, so the array built after it serializes as [].
     */
    private static final Unit addEmptyStreams(JsonArrayBuilder array) {
        Checks.checkNotNullParameter(array, "$this$putJsonArray");
        return Unit.INSTANCE;
    }

    /**
     * Appends the payload's streamId to the array as a JSON string element.
     */
    private static final Unit addStreamId(StreamingPayload payload, JsonArrayBuilder array) {
        Checks.checkNotNullParameter(array, "$this$putJsonArray");
        JsonElementBuildersKt.add(array, payload.streamId);
        return Unit.INSTANCE;
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @Nullable
    public String getMessage() {
        JsonObjectBuilder json = new JsonObjectBuilder();
        JsonElementBuildersKt.put(json, "name", this.sessionDataStorage.getName());
        json.put("browserId", getBrowserIdJson());
        json.put("userId", getUserIdJson());
        String streamId = this.streamId;
        // A streamId of "cam-1" maps the streams key to ["cam-1"], while "" maps the same key to
        // [].
        if (streamId != null && streamId.length() != 0) {
            String key = getSourceRelatedKey().getKey("streams:%s");
            JsonArrayBuilder array = new JsonArrayBuilder();
            addStreamId(this, array);
            // The array is built only after the element has been added, so the element appears
            // in the output.
            json.put(key, array.build());
        } else {
            // The key is derived the same way as in the other branch, so both outcomes write the
            // same key and only the array contents differ.
            String key = getSourceRelatedKey().getKey("streams:%s");
            JsonArrayBuilder array = new JsonArrayBuilder();
            addEmptyStreams(array);
            json.put(key, array.build());
        }
        JsonElement build = json.build();
        return build.toString();
    }

    @Override // com.lorvotix.seltarix.signaling.payload.BasePayload
    @Nullable
    public JsonElement getJsonMessage() {
        // No JsonElement form is supplied; the content exists only as the string built by
        // getMessage.
        return null;
    }
}
