package com.lorvotix.seltarix.signaling.payload;

import core.JsonNullValue;
import core.SessionDataStorage;
import app.core.Intrinsics;
import app.core.PreferenceStore;
import app.core.BundleUtils;
import core.JsonObjectBuilder;
import app.core.JsonElementValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * USER_STATE for an interpreter. It sends identity and role and can null the state keys of a
 * language session.
 */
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
        JsonObjectBuilder json = new JsonObjectBuilder(2);
        json.add(this.getBrowserIdJson(), "browserId");
        json.add(this.getUserIdJson(), "userId");
        BundleUtils.putString(json, "userRole", this.userRole);
        BundleUtils.putString(json, "name", ((PreferenceStore) this.sessionDataStorage).getName());
        // Always false here, unlike ConnectPayload, which reads isChairperson.
        BundleUtils.putBoolean(json, "host", false);
        BundleUtils.putString(json, "authToken", ((PreferenceStore) this.sessionDataStorage).getAuthToken());
        // Clear every state key bound to the language session
        if (this.languageSessionId != null) {
            // Keys come from languageSessionId, not the payload's own sessionId. These are the six
            // keys ConnectPayload sets.
            SessionRelatedKey sessionRelatedKey = new SessionRelatedKey(this.languageSessionId);
            // Written as explicit JSON null rather than left out, so every key appears in the
            // message.
            JsonElementValue nullValue = JsonNullValue.INSTANCE;
            json.add(nullValue, sessionRelatedKey.getKey("raiseHand:%s"));
            json.add(nullValue, sessionRelatedKey.getKey("raiseHandOrder:%s"));
            json.add(nullValue, sessionRelatedKey.getKey("canPublish:%s"));
            json.add(nullValue, sessionRelatedKey.getKey("connectionId:%s"));
            json.add(nullValue, sessionRelatedKey.getKey("audio:%s"));
            json.add(nullValue, sessionRelatedKey.getKey("video:%s"));
        }

        return json.build().toString();
    }

    @Override
    @Nullable
    public JsonElementValue getJsonMessage() {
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

    public InterpreterClearStatePayload(@NotNull String sessionId, @NotNull SessionDataStorage sessionDataStorage, @NotNull String userRole, @Nullable String languageSessionId) {
        // The storage must be a PreferenceStore; a null one throws NullPointerException in this
        // super call.
        super(((PreferenceStore) sessionDataStorage).getUserId(), sessionId);
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Intrinsics.checkNotNullParameter(userRole, "userRole");
        this.sessionDataStorage = sessionDataStorage;
        this.userRole = userRole;
        this.languageSessionId = languageSessionId;
    }
}
