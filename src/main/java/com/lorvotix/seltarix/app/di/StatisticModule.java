package com.lorvotix.seltarix.app.di;

import app.core.ServerConfig;
import app.core.QaLogger;
import app.core.SessionDataStorage;
import app.core.ModuleMarker;
import app.core.Checks;
import app.core.PreferenceStore;
import app.core.StatTrackerConfig;

public abstract class StatisticModule implements ModuleMarker {
    /**
     * Both tokens must already be stored. A null access or auth token throws here, so this
     * provider can only be resolved after they are saved.
     */
    public static StatTrackerConfig provideStatisticTrackerConfig(ServerConfig serverConfig, SessionDataStorage sessionDataStorage, QaLogger qaLogger) {
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(qaLogger, "clientAccessor");
        // The storage must be a PreferenceStore. Any other implementation fails this cast.
        PreferenceStore preferenceStore = (PreferenceStore) sessionDataStorage;
        String accessToken = preferenceStore.getAccessToken();
        Checks.checkNotNull(accessToken);
        String orCreateUuid = preferenceStore.getOrCreateUuid();
        String authToken = preferenceStore.getAuthToken();
        Checks.checkNotNull(authToken);
        // Hands the logger's setupOkHttp to the tracker as the hook that configures its OkHttp
        // client builder.
        StatisticModule$provideStatisticTrackerConfig$1 setupOkHttp = new StatisticModule$provideStatisticTrackerConfig$1(1, qaLogger, QaLogger.class, "setupOkHttp", "setupOkHttp(Lokhttp3/OkHttpClient$Builder;)V", 0);
        return new StatTrackerConfig(accessToken, orCreateUuid, authToken, serverConfig.statisticUrl, serverConfig.pinPattern, serverConfig.pinSha256Fingerprint, setupOkHttp);
    }
}
