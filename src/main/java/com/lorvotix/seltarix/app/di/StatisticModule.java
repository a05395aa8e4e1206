/*
 * Provides the statistics tracker configuration from the stored session tokens and server
 * settings. The OkHttp setup is deferred as a function, so the tracker's client builder passes
 * through the QA logger's setup.
 */
package com.lorvotix.seltarix.app.di;

import app.core.ServerConfig;
import app.core.QaLogger;
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage;
import app.core.ModuleMarker;
import app.core.Checks;
import app.core.PreferenceStore;
import app.core.StatTrackerConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;

public abstract class StatisticModule implements ModuleMarker {
    public static StatTrackerConfig provideStatisticTrackerConfig(ServerConfig serverConfig, SessionDataStorage sessionDataStorage, QaLogger qaLogger) {
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(qaLogger, "clientAccessor");
        // The cast throws a ClassCastException unless the storage implementation is a
        // PreferenceStore.
        PreferenceStore preferenceStore = (PreferenceStore) sessionDataStorage;
        // The access token is the event token the user joined with (the stat backend's loginToken).
        String accessToken = preferenceStore.getToken();
        // Both the token and the auth token must already be stored; a missing one fails this
        // check, so the config can only be built after sign-in.
        Checks.checkNotNull(accessToken);
        String orCreateUuid = preferenceStore.getOrCreateUuid();
        String authToken = preferenceStore.getAuthToken();
        Checks.checkNotNull(authToken);
        // Wraps the QA logger's OkHttp setup so that whoever builds the tracker client can apply
        // it to its own builder.
        Function1 setupOkHttp = builder -> {
            qaLogger.setupOkHttp((OkHttpClient.Builder) builder);
            return Unit.INSTANCE;
        };
        return new StatTrackerConfig(accessToken, orCreateUuid, authToken, serverConfig.statisticUrl, serverConfig.pinPattern, serverConfig.pinSha256Fingerprint, setupOkHttp);
    }
}
