/*
 * Dependency-injection provider that builds one kind of object per index, drawing its inputs from
 * the shared AppComponent container. Indexes 0–4 wire log and preference storage, 5 a host holder
 * starting on the default host, and 6 an MQTT connection manager. Indexes 7 and 9 build Retrofit
 * clients whose base URL depends on the stored host. Index 8 builds the OkHttp client with auth
 * and app-version interceptors, and 10 a headset listener holder. Every get() call runs its
 * index's construction again.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.headsetlistener.HeadsetListener;
import com.lorvotix.seltarix.authenticator.AppVersionInterceptor;
import com.lorvotix.seltarix.authorization.rest.RestClient;
import com.lorvotix.seltarix.metadata.rest.SessionTokenMetadataRestClient;

import dagger.Lazy;
import dagger.hilt.android.internal.Contexts;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ServiceProvider implements Provider {
    public final AppComponent container;
    /**
     * Fixed per instance, it selects the branch in get(); any value outside 0–10 throws an
     * AssertionError carrying the index.
     */
    public final int index;

    public ServiceProvider(AppComponent container, int index) {
        this.container = container;
        this.index = index;
    }

    @Override
    public final Object get() {
        // Singleton host markers that the host-selection branches below compare against.
        ReserveHost r = ReserveHost.INSTANCE;
        DefaultHost t = DefaultHost.INSTANCE;
        AppComponent c = container;
        int i = index;
        switch (i) {
            case 0: {
                LogStore logStore = c.logStoreProvider.get();
                return new LogWriter(logStore);
            }
            case 1: {
                return new LogStore();
            }
            case 2: {
                SharedPrefsHolder prefsHolder = c.prefsHolderProvider.get();
                return new PreferenceStore(prefsHolder);
            }
            case 3: {
                AppContextModule module = c.appContextModule;
                Context context = module.context;
                return new SharedPrefsHolder(context);
            }
            case 4: {
                SharedPrefsHolder prefsHolder = c.prefsHolderProvider.get();
                return new ServerConfigProvider(prefsHolder);
            }
            case 5: {
                // A freshly built lookup starts on the default host.
                ProviderLookup hostStorage = new ProviderLookup();
                hostStorage.host = t;
                return hostStorage;
            }
            case 6: {
                AppContextModule module = c.appContextModule;
                Context context = module.context;
                Application app = Contexts.getApplication(context);
                PreferenceStore sessionStorage = c.sessionStorageProvider.get();
                ServerConfig serverConfig = c.serverConfig();
                // sessionStorage is checked after it is fetched and before the manager is built.
                Checks.requireParameter(sessionStorage, "sessionStorage");
                return new MqttConnectionManager(app, sessionStorage, serverConfig);
            }
            case 7: {
                ProviderLookup provider = c.hostStorageProvider.get();
                ServerConfigProvider provider2 = c.envStorageProvider.get();
                // The HTTP client is handed on as a Lazy built from httpClientProvider instead of
                // being fetched here.
                Lazy j = DoubleCheckProvider.of(c.httpClientProvider);
                Checks.requireParameter(provider, "hostStorage");
                Checks.requireParameter(provider2, "envStorage");
                Checks.requireParameter(j, "httpClient");
                Host mode = provider.host;
                String baseUrl;
                // If the host equals DefaultHost.INSTANCE, the default config's base URL is used;
                // if it equals ReserveHost.INSTANCE, the reserve one is used. Any other host
                // throws IllegalStateException before anything is built or stored.
                if (mode.equals(t)) {
                    baseUrl = provider2.getDefaultConfig().baseUrl;
                } else if (mode.equals(r)) {
                    baseUrl = provider2.getReserveConfig().baseUrl;
                } else {
                    String error = "Unknown parameter: " + provider.host;
                    throw new IllegalStateException(error);
                }
                mode = provider.host;
                boolean isReserve = mode instanceof ReserveHost;
                // Persists the chosen host as the is_reserve flag. apply() updates the preferences
                // in memory at once and writes them to disk in the background.
                provider2.sharedPrefs.getPreferences().edit().putBoolean("is_reserve", isReserve).apply();
                // Serializer for bodies, configured by RestJsonSetup(2) and exchanged as
                // application/json through the converter factory.
                Json registry = JsonKt.Json(Json.Default, new RestJsonSetup(2));
                MediaType json = MediaType.Companion.get("application/json");
                Retrofit retrofit = 
                    new Retrofit.Builder()
                        .callFactory(new OkHttpCallFactory(j, 0))
                        .baseUrl(baseUrl)
                        .addConverterFactory(RequestBodies.create(registry, json))
                        .build();
                Checks.requireResult(retrofit, "build(...)");
                Class restClientClass = RestClient.class;
                // Retrofit generates the implementation of the RestClient interface, and the
                // result is cast back for the caller.
                Object create = retrofit.create(restClientClass);
                Checks.requireResult(create, "create(...)");
                return (RestClient) create;
            }
            case 8: {
                AuthInterceptor authInterceptor = c.authInterceptor();
                AppVersionInterceptor headerInterceptor = c.headerInterceptor();
                c.serverConfig();
                QaLogger qaLogger = (QaLogger) c.debugLoggerProvider.get();
                Checks.requireParameter(qaLogger, "debugLogger");
                // Interceptors run in the order added: authInterceptor first, then the app-version
                // header interceptor.
                OkHttpClient client = 
                    new OkHttpClient.Builder()
                        .addInterceptor(authInterceptor)
                        .addInterceptor(headerInterceptor)
                        .build();
                Checks.checkNotNull(client);
                return client;
            }
            // Same host selection and is_reserve write as index 7. This branch differs in its JSON
            // setup (MetadataJsonSetup(6)), call-factory mode 1 and the
            // SessionTokenMetadataRestClient interface.
            case 9: {
                ProviderLookup provider = c.hostStorageProvider.get();
                ServerConfigProvider provider2 = c.envStorageProvider.get();
                Lazy j = DoubleCheckProvider.of(c.httpClientProvider);
                Checks.requireParameter(provider, "hostStorage");
                Checks.requireParameter(provider2, "envStorage");
                Checks.requireParameter(j, "httpClient");
                Host mode = provider.host;
                String baseUrl;
                if (mode.equals(t)) {
                    baseUrl = provider2.getDefaultConfig().baseUrl;
                } else if (mode.equals(r)) {
                    baseUrl = provider2.getReserveConfig().baseUrl;
                } else {
                    String error = "Unknown parameter: " + provider.host;
                    throw new IllegalStateException(error);
                }
                mode = provider.host;
                boolean isReserve = mode instanceof ReserveHost;
                provider2.sharedPrefs.getPreferences().edit().putBoolean("is_reserve", isReserve).apply();
                Json registry = JsonKt.Json(Json.Default, new MetadataJsonSetup(6));
                MediaType json = MediaType.Companion.get("application/json");
                OkHttpCallFactory okHttpCallFactory = 
                    new OkHttpCallFactory(j, 1);
                Retrofit retrofit = 
                    new Retrofit.Builder()
                        .callFactory(okHttpCallFactory)
                        .baseUrl(baseUrl)
                        .addConverterFactory(RequestBodies.create(registry, json))
                        .build();
                Checks.requireResult(retrofit, "build(...)");
                Class tokenClass = SessionTokenMetadataRestClient.class;
                Object create = retrofit.create(tokenClass);
                Checks.requireResult(create, "create(...)");
                return (SessionTokenMetadataRestClient) create;
            }
            case 10: {
                AppContextModule module = c.appContextModule;
                Context context = module.context;
                // The holder is created first so the action can reference it; the HeadsetListener
                // built with that action then becomes the holder's delegate.
                CacheHolder holder = new CacheHolder();
                IndexedAction action = new IndexedAction(22, holder);
                holder.delegate = new HeadsetListener(context, action);
                return holder;
            }
            default:
                throw new AssertionError(i);
        }
    }
}
