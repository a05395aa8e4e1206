/*
 * Builds a notification that tells a user their channels were changed, sent as a SEND_NOTIFICATION
 * message. The constructor hands the storage's user id and the session id to BasePayload and keeps
 * the storage. getMessage reads the display name from that storage only when it is called, so the
 * name is the one held at send time.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObjectBuilder;
import app.core.Checks;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class LanguageSwitchedPayload extends BasePayload {

    @NotNull
    private final SessionDataStorage sessionDataStorage;

    public LanguageSwitchedPayload(@NotNull final String sessionId, @NotNull final SessionDataStorage sessionDataStorage) {
        // Java evaluates getUserId() for the super call before the checks below run, so a null
        // storage fails here first.
        super(sessionDataStorage.getUserId(), sessionId);
        Checks.checkNotNullParameter(sessionId, "sessionId");
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        this.sessionDataStorage = sessionDataStorage;
    }

    @Override
    @Nullable
    public String getMessage() {
        // Keys appear in put order: browserId, userId, name, type, message, reason. The browser
        // and user values come from BasePayload's JSON getters, and the last three fields are
        // fixed text for every instance.
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.put("browserId", getBrowserIdJson());
        builder.put("userId", getUserIdJson());
        JsonElementBuildersKt.put(builder, "name", this.sessionDataStorage.getName());
        JsonElementBuildersKt.put(builder, "type", "SUCCESS");
        JsonElementBuildersKt.put(builder, "message", "The user's channels have been changed");
        JsonElementBuildersKt.put(builder, "reason", "user did not confirm the channel switch");
        return builder.build().toString();
    }

    @Override
    @Nullable
    public JsonElement getJsonMessage() {
        // The body is carried only as the string from getMessage.
        return null;
    }

    @Override
    @NotNull
    public String getMessageType() {
        return PayloadKt.TYPE_SEND_NOTIFICATION;
    }

    @NotNull
    public final SessionDataStorage getSessionDataStorage() {
        return this.sessionDataStorage;
    }
}
