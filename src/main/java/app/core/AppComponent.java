package app.core;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.authenticator.AppVersionInterceptor;
import com.lorvotix.seltarix.authorization.rest.NonAuthNetworkClient;
import com.lorvotix.seltarix.authorization.rest.RestClient;
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository;
import com.lorvotix.seltarix.metadata.rest.SeltarixSessionTokenRepository;
import com.lorvotix.seltarix.metadata.rest.SessionTokenMetadataRestClient;

import dagger.hilt.android.flags.FragmentGetContextFix;
import java.util.Collections;
import java.util.Set;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The singleton component: one per application, built by SeltarixApp's HiltComponentProvider. Each
 * scoped binding is built once, on first use, by its ServiceProvider case; the other bindings are
 * built anew on each call of their method.
 */
public final class AppComponent implements ModuleHolder, AppComponentHolder, ServiceEntryPoint, RetainedGraphEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    public final AppContextModule appContextModule;
    public final AppComponent appComponent = this;
    /** The debug logger (QaLogger); qaLoggerProvider is the same provider. */
    public final Provider<LogWriter> debugLoggerProvider;
    public final Provider<LogWriter> qaLoggerProvider;
    public final Provider<LogStore> logStoreProvider;
    /** The settings storage; storageProvider and sessionStorageProvider are the same provider. */
    public final Provider<PreferenceStore> prefs;
    public final Provider<PreferenceStore> storageProvider;
    public final Provider<PreferenceStore> sessionStorageProvider;
    public final Provider<SharedPrefsHolder> prefsHolderProvider;
    public final Provider<ServerConfigProvider> envStorageProvider;
    /** The selected host; networkManagerProvider is the same provider. */
    public final Provider<ProviderLookup> hostStorageProvider;
    public final Provider<ProviderLookup> networkManagerProvider;
    /** The MQTT connection; sessionComponent is the same provider. */
    public final Provider<MqttConnectionManager> webSocketClientProvider;
    public final Provider<MqttConnectionManager> sessionComponent;
    public final Provider<RestClient> restClientProvider;
    public final Provider<OkHttpClient> httpClientProvider;
    public final Provider<SessionTokenMetadataRestClient> metadataClientProvider;
    /** The headset listener the session view models take. */
    public final Provider<CacheHolder> sessionManagerProvider;

    public AppComponent(AppContextModule appContextModule) {
        this.appContextModule = appContextModule;
        this.logStoreProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 1));
        this.debugLoggerProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 0));
        this.qaLoggerProvider = debugLoggerProvider;
        this.prefsHolderProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 3));
        this.prefs = DoubleCheckProvider.provider(new ServiceProvider(this, 2));
        this.storageProvider = prefs;
        this.sessionStorageProvider = prefs;
        this.envStorageProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 4));
        this.hostStorageProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 5));
        this.networkManagerProvider = hostStorageProvider;
        this.webSocketClientProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 6));
        this.sessionComponent = webSocketClientProvider;
        this.httpClientProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 8));
        this.restClientProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 7));
        this.metadataClientProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 9));
        this.sessionManagerProvider = DoubleCheckProvider.provider(new ServiceProvider(this, 10));
    }

    /**
     * The server config of the selected host, read again on each call: a token that switches the
     * host switches the config. Any host other than DefaultHost and ReserveHost throws.
     */
    public final ServerConfig serverConfig() {
        ProviderLookup hostStorage = hostStorageProvider.get();
        ServerConfigProvider envStorage = envStorageProvider.get();
        Host host = hostStorage.host;
        if (host == DefaultHost.INSTANCE) {
            return envStorage.getDefaultConfig();
        }
        if (host == ReserveHost.INSTANCE) {
            return envStorage.getReserveConfig();
        }
        throw new IllegalStateException("Unknown parameter: " + host);
    }

    /** Adds the stored auth token to each request; the token is read on each request, not here. */
    public final AuthInterceptor authInterceptor() {
        PreferenceStore sessionStorage = storageProvider.get();
        return new AuthInterceptor(() -> sessionStorage.getAuthToken());
    }

    /** Adds the platform and app version headers. */
    public final AppVersionInterceptor headerInterceptor() {
        return new AppVersionInterceptor(appContextModule.context);
    }

    /** REST calls with the auth header through the scoped RestClient; the login without it. */
    public final SeltarixAuthRepository authRepository() {
        NonAuthNetworkClient nonAuthClient = new NonAuthNetworkClient(hostStorageProvider.get(), envStorageProvider.get(), headerInterceptor(), debugLoggerProvider.get());
        return new SeltarixAuthRepository(restClientProvider, nonAuthClient);
    }

    public final SeltarixSessionTokenRepository sessionTokenRepository() {
        return new SeltarixSessionTokenRepository(metadataClientProvider);
    }

    /** Hilt's flag for Hilt fragments' getContext: no module disables the fix. */
    @Override
    public final Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }
}
