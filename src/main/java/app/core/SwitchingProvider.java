/*
 * Turns a (switchId, providerId) pair into a freshly built networking client, repository-backed
 * service or view model. A switchId of 0 serves a two-entry table backed by ModuleArgs, and every
 * other switchId falls into a 28-entry table backed by ViewModelModules. Each branch reads values
 * from the AppComponent (context, storage, session manager, interceptors, server config) and from
 * the module holder, then passes them to one constructor. Several view models receive other
 * bindings as dagger.Lazy wrappers or as a SwitchingProvider, so those dependencies are produced
 * by their own get() calls rather than here.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.lorvotix.seltarix.app.VmMain;
import com.lorvotix.seltarix.authenticator.AppVersionInterceptor;
import com.lorvotix.seltarix.authorization.interaction.usecase.AuthUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases;
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseRoomDataUsage;
import com.lorvotix.seltarix.authorization.interaction.vm.MfaViewModel;
import com.lorvotix.seltarix.authorization.interaction.vm.VmActiveDirectory;
import com.lorvotix.seltarix.authorization.interaction.vm.VmEnterToken;
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository;
import com.lorvotix.seltarix.authorization.ui.VmCaptionsModeSelector;
import com.lorvotix.seltarix.authorization.ui.VmTranslatorModeSelector;
import com.lorvotix.seltarix.authorization.ui.roomlist.VMRoomList;
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceAudioViewModel;
import com.lorvotix.seltarix.main.roles.audience.interaction.AudienceSessionViewModel;
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions;
import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel;
import com.lorvotix.seltarix.main.roles.lobby.VmFragmentLobby;
import com.lorvotix.seltarix.main.roles.main.VMMain;
import com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel;
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel;
import com.lorvotix.seltarix.main.roles.translator.VmTranslator;
import com.lorvotix.seltarix.main.ui.fragments.chats.ChatModuleVm_ProvideChatProviderFactory;
import com.lorvotix.seltarix.main.ui.fragments.chats.VmChat;
import com.lorvotix.seltarix.main.ui.polls.VmPoll;
import com.lorvotix.seltarix.metadata.interaction.SessionTokenMetadataUseCase;
import com.lorvotix.seltarix.metadata.rest.SeltarixSessionTokenRepository;
import com.lorvotix.seltarix.qualityanalyzer.QualityAnalyzer;
import com.lorvotix.seltarix.qualityanalyzer.rest.QualityTestRepository;
import com.lorvotix.seltarix.qualityanalyzer.rest.QualityTestRestApi;
import com.lorvotix.seltarix.voting.OkHttpPollingProvider;
import com.com.lorvotix.seltarix.networking.ActiveDirectoryProvider;
import com.com.lorvotix.seltarix.networking.captioning.OkHttpCaptioningProvider;
import com.com.lorvotix.seltarix.networking.dynamic_language.OkHttpDynamicLanguageProvider;

import java.util.concurrent.TimeUnit;

import dagger.Lazy;
import dagger.hilt.android.internal.Contexts;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Provider that builds one binding per call, chosen by the pair (switchId, providerId). Nothing
 * here caches a result, so every get() returns a new object. An unknown pair ends in an
 * AssertionError carrying the providerId.
 */
public final class SwitchingProvider implements Provider {
    // Selects the component whose bindings this provider serves.
    public final int switchId;
    /**
     * Supplies the app-wide values most branches read: the application context, storageProvider,
     * sessionManagerProvider, sessionComponent, the two interceptors and the server config.
     */
    public final AppComponent component;
    /**
     * Its runtime type must match switchId: get() casts it to ModuleArgs when switchId is 0 and to
     * ViewModelModules otherwise, and a mismatch throws ClassCastException only when get() runs,
     * not here.
     */
    public final ModuleHolder module;
    // Selects the binding within the component.
    public final int providerId;

    /**
     * providerId comes before switchId in this parameter list, the reverse of the field order;
     * both are int, so swapping the two arguments still compiles and silently selects a different
     * binding.
     */
    public SwitchingProvider(AppComponent appComponent, ModuleHolder moduleHolder, int providerId, int switchId) {
        this.switchId = switchId;
        this.component = appComponent;
        this.module = moduleHolder;
        this.providerId = providerId;
    }

    /**
     * Dispatches first on switchId, then on providerId, and builds the result inline; nothing is
     * stored between calls, so two get() calls on one instance return two distinct objects.
     */
    @Override
    public final Object get() {
        // Only switchId 0 has its own table; any other value, such as 1 or 9, reaches the default
        // block and is served from the ViewModelModules table.
        switch (switchId) {
            case 0:
                {
                    int id = providerId;
                    Object result;
                    // Valid ids here are 0 and 1 only; providerId 2 throws AssertionError with the
                    // message "2", since AssertionError(int) turns its argument into a string. The
                    // check comes before the ModuleArgs cast, so an unknown id never reaches that
                    // cast.
                    if (id != 0) {
                        if (id != 1) {
                            throw new AssertionError(id);
                        }
                        AppComponent appComponent = this.component;
                        AuthInterceptor authInterceptor = appComponent.authInterceptor();
                        AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                        ServerConfig serverConfig = appComponent.serverConfig();
                        // A read timeout of 0 means OkHttp never times out reads.
                        // retryOnConnectionFailure(true) lets OkHttp retry a request after a
                        // connection-level failure. Application interceptors run in the order they
                        // are added, so the auth interceptor runs first, then the header
                        // interceptor.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(0L, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true).addInterceptor(authInterceptor).addInterceptor(headerInterceptor);
                        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                        // Level.BODY makes the logger record request and response lines, headers
                        // and bodies. Because it is added last, it runs after the auth and header
                        // interceptors.
                        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                        builder.addInterceptor(loggingInterceptor);
                        OkHttpClient client = builder.build();
                        String baseUrl = serverConfig.baseUrl;
                        Checks.checkNotNullParameter(client, "client");
                        // Configured the same way as case 22 of the default table, so switchId 0
                        // with providerId 1 and any other switchId with providerId 22 each yield a
                        // separate OkHttpPollingProvider over its own new OkHttpClient.
                        result = new OkHttpPollingProvider(client, baseUrl);
                    } else {
                        // Passes a lazy polling provider instead of the provider itself, so
                        // VmPoll is not handed a built value at construction.
                        Lazy connectionMarker = DoubleCheckProvider.of(((ModuleArgs) module).directProvider);
                        // VmPoll holds only the Lazy; under the dagger.Lazy contract the wrapped
                        // value is computed on the first get() and then reused.
                        result = new VmPoll(connectionMarker);
                    }
                    return result;
                }
            default:
                {
                    // This cast runs before providerId is checked, so a holder of the wrong type
                    // fails here with ClassCastException even when providerId is unknown, instead
                    // of reaching the AssertionError at the end.
                    ViewModelModules modules = (ViewModelModules) module;
                    // appComponent is this provider's own component, while several cases also read
                    // modules.appComponent, named parent below. This class treats the two as
                    // separate sources and does not assume they are the same object.
                    AppComponent appComponent = this.component;
                    int id = providerId;
                    Object result;
                    switch (id) {
                        case 0:
                            {
                                // Contexts.getApplication resolves the stored context to its
                                // Application. Most view model cases repeat this call rather than
                                // sharing one result.
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                SeltarixAuthRepository authRepository = modules.appComponent.authRepository();
                                SessionUseCases sessionUseCases = new SessionUseCases(authRepository);
                                SessionUseCases moduleSessionUseCases = modules.sessionUseCases();
                                // Both SessionUseCases arguments have the same type: the first is
                                // built here over the parent's auth repository, the second comes
                                // from modules.sessionUseCases(). Only their position tells them
                                // apart, so they must not be swapped.
                                VMMain main = new VMMain(application, preferences, sessionUseCases, moduleSessionUseCases);
                                // The role service provider is assigned after the constructor
                                // returns, so VMMain's constructor cannot see it yet.
                                main.setQualityAnalyzers(modules.roleServiceProvider);
                                result = main;
                                break;
                            }
                        case 1:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                AppComponent parent = modules.appComponent;
                                SeltarixAuthRepository authRepository = parent.authRepository();
                                // The room data-usage use case (AuthUseCases kind 2 in the merged
                                // form); the AuthUseCases of cases 12 and 16 are other kinds.
                                UseCaseRoomDataUsage dataUsage = new UseCaseRoomDataUsage(authRepository);
                                PreferenceStore appStorage = appComponent.storageProvider.get();
                                // The data-usage use case wraps the parent component's auth
                                // repository, while appStorage comes from this provider's own
                                // component.
                                result = new VMRoomList(application, dataUsage, appStorage);
                                break;
                            }
                        case 2:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                // VmActiveDirectory receives the active-directory binding as a
                                // dagger.Lazy, so building this view model does not itself call
                                // that provider's get().
                                Lazy activeDirectory = DoubleCheckProvider.of(modules.activeDirectoryProvider);
                                result = new VmActiveDirectory(application, activeDirectory);
                                break;
                            }
                        case 3:
                            {
                                AuthInterceptor authInterceptor = appComponent.authInterceptor();
                                AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                                ServerConfig serverConfig = appComponent.serverConfig();
                                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                        .readTimeout(0L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                                        .addInterceptor(authInterceptor).addInterceptor(headerInterceptor);
                                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                                loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                                builder.addInterceptor(loggingInterceptor);
                                OkHttpClient client = builder.build();
                                // Same client setup as the polling and captioning cases, but this
                                // one points at serverConfig.activeDirectoryUrl instead of
                                // baseUrl.
                                String activeDirectoryUrl = serverConfig.activeDirectoryUrl;
                                Checks.checkNotNullParameter(client, "client");
                                result = new ActiveDirectoryProvider(client, activeDirectoryUrl);
                                break;
                            }
                        case 4:
                            {
                                Object companion = AudienceSessionViewModel.Companion;
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                // modules.stateHandle is one field of the holder, so every view
                                // model built from the same ViewModelModules receives the same
                                // SavedStateHandle.
                                SavedStateHandle stateHandle = modules.stateHandle;
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                CacheHolder sessionManager = appComponent.sessionManagerProvider.get();
                                // The role binding (the subtitle provider) goes in as a dagger.Lazy, not as a built provider.
                                Lazy role = DoubleCheckProvider.of(modules.roleProvider);
                                // sessionComponent is passed as the Provider itself, so the view
                                // model decides when, and how often, to call its get().
                                Provider sessionComponent = appComponent.sessionComponent;
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                SessionUseCases sessionUseCases = modules.sessionUseCases();
                                // Cases 4, 6 and 9 pass the same eight values in the same order:
                                // sessionComponent, role, sessionManager, preferences,
                                // stateHandle, application, sessionUseCases, roomUseCases. A
                                // change to one of these constructors usually means checking the
                                // other two.
                                result = new AudienceSessionViewModel(sessionComponent, role, sessionManager, preferences, stateHandle,
                                        application, sessionUseCases, roomUseCases);
                                break;
                            }
                        case 5:
                            {
                                AuthInterceptor authInterceptor = appComponent.authInterceptor();
                                AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                                ServerConfig serverConfig = appComponent.serverConfig();
                                OkHttpClient client = new OkHttpClient.Builder().readTimeout(0L, TimeUnit.SECONDS)
                                        .retryOnConnectionFailure(true).addInterceptor(authInterceptor).addInterceptor(headerInterceptor).build();
                                String baseUrl = serverConfig.baseUrl;
                                Checks.checkNotNullParameter(client, "client");
                                Checks.checkNotNullParameter(client, "client");
                                result = new NoOpProvider();
                                JsonKt.Json(Json.Default, new RestJsonSetup(11));
                                break;
                            }
                        case 6:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                // These values are fetched in a different order from case 4
                                // (sessionManager before preferences), but the constructor still
                                // receives them in case 4's argument order.
                                CacheHolder sessionManager = appComponent.sessionManagerProvider.get();
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                Lazy role = DoubleCheckProvider.of(modules.roleProvider);
                                Provider sessionComponent = appComponent.sessionComponent;
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                SessionUseCases sessionUseCases = modules.sessionUseCases();
                                result = new AudienceAudioViewModel(sessionComponent, role, sessionManager, preferences, stateHandle,
                                        application, sessionUseCases, roomUseCases);
                                break;
                            }
                        case 7:
                            {
                                Object companion = TranslatorViewModel.Companion;
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                // Unlike the other role view models, this one takes only the
                                // Application and the SavedStateHandle.
                                result = new TranslatorViewModel(application, stateHandle);
                                break;
                            }
                        case 8:
                            {
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                // Cases 8 and 23 each wrap nothing but the preference store from
                                // this provider's own component.
                                result = new VmCaptionsModeSelector(preferences);
                                break;
                            }
                        case 9:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                CacheHolder sessionManager = appComponent.sessionManagerProvider.get();
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                Lazy role = DoubleCheckProvider.of(modules.roleProvider);
                                Provider sessionComponent = appComponent.sessionComponent;
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                SessionUseCases sessionUseCases = modules.sessionUseCases();
                                result = new VmCaptions(sessionComponent, role, sessionManager, preferences, stateHandle,
                                        application, sessionUseCases, roomUseCases);
                                break;
                            }
                        case 10:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                PreferenceStore storage = appComponent.storageProvider.get();
                                Lazy chat = DoubleCheckProvider.of(modules.chatProvider);
                                // The chat binding arrives as a dagger.Lazy from
                                // modules.chatProvider, so constructing VmChat does not call that
                                // provider's get().
                                result = new VmChat(application, storage, chat);
                                break;
                            }
                        case 11:
                            // No client is built inline here; the factory method receives the same
                            // three app-wide values that the inline client cases read.
                            result = ChatModuleVm_ProvideChatProviderFactory.provideChatProvider(appComponent.authInterceptor(), appComponent.headerInterceptor(), appComponent.serverConfig());
                            break;
                        case 12:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                AppComponent parent = modules.appComponent;
                                Lazy activeDirectory = DoubleCheckProvider.of(modules.activeDirectoryProvider);
                                PreferenceStore storage = appComponent.storageProvider.get();
                                // networkManager comes from this provider's component, while every
                                // use case below is built over the parent's repositories and
                                // storage.
                                ProviderLookup networkManager = appComponent.networkManagerProvider.get();
                                SeltarixAuthRepository repository0 = parent.authRepository();
                                PreferenceStore storage0 = parent.storageProvider.get();
                                // Each AuthUseCases gets its own authRepository() and
                                // storageProvider.get() call on the parent; whether those calls
                                // return one shared instance depends on those providers, not on
                                // this class. The trailing int is the only argument that differs
                                // among the six.
                                AuthUseCases authUseCases0 = new AuthUseCases(repository0,
                                        storage0, 0);
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                SeltarixAuthRepository sessionRepository = parent.authRepository();
                                // This SessionUseCases is built fresh over the parent's
                                // repository, rather than taken from modules.sessionUseCases() as
                                // cases 4, 6, 9 and others do.
                                SessionUseCases sessionUseCases = new SessionUseCases(sessionRepository);
                                SeltarixAuthRepository repository1 = parent.authRepository();
                                PreferenceStore storage1 = parent.storageProvider.get();
                                AuthUseCases authUseCases1 = new AuthUseCases(repository1,
                                        storage1, 1);
                                SeltarixAuthRepository repository6 = parent.authRepository();
                                PreferenceStore storage6 = parent.storageProvider.get();
                                AuthUseCases authUseCases6 = new AuthUseCases(repository6,
                                        storage6, 6);
                                SeltarixAuthRepository repository4 = parent.authRepository();
                                PreferenceStore storage4 = parent.storageProvider.get();
                                AuthUseCases authUseCases4 = new AuthUseCases(repository4,
                                        storage4, 4);
                                SeltarixAuthRepository repository7 = parent.authRepository();
                                PreferenceStore storage7 = parent.storageProvider.get();
                                AuthUseCases authUseCases7 = new AuthUseCases(repository7,
                                        storage7, 7);
                                SeltarixAuthRepository repository3 = parent.authRepository();
                                PreferenceStore storage3 = parent.storageProvider.get();
                                // The six are created in the order 0, 1, 6, 4, 7, 3, which is also
                                // the order in which they appear in the constructor call below.
                                AuthUseCases authUseCases3 = new AuthUseCases(repository3,
                                        storage3, 3);
                                // Argument order must match the VmEnterToken constructor
                                // exactly. The six AuthUseCases share one type, so reordering them
                                // still compiles but hands each parameter the wrong instance.
                                result = new VmEnterToken(application, stateHandle, activeDirectory, storage,
                                        networkManager, authUseCases0, roomUseCases, sessionUseCases, authUseCases1,
                                        authUseCases6, authUseCases4, authUseCases7, authUseCases3);
                                break;
                            }
                        case 13:
                            // The lobby view model takes no dependencies, so no context, holder
                            // field or component value is read.
                            result = new VmFragmentLobby();
                            break;
                        case 14:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                AppComponent parent = modules.appComponent;
                                SeltarixSessionTokenRepository tokenRepository0 = parent.sessionTokenRepository();
                                PreferenceStore storage0 = parent.storageProvider.get();
                                SessionTokenMetadataUseCase metadataUseCase0 = new SessionTokenMetadataUseCase(tokenRepository0,
                                        storage0, 0);
                                SeltarixSessionTokenRepository tokenRepository1 = parent.sessionTokenRepository();
                                PreferenceStore storage1 = parent.storageProvider.get();
                                SessionTokenMetadataUseCase metadataUseCase1 = new SessionTokenMetadataUseCase(tokenRepository1,
                                        storage1, 1);
                                CacheHolder sessionManager = appComponent.sessionManagerProvider.get();
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                // roleServiceProvider is handed over as a SwitchingProvider, not
                                // wrapped in a Lazy; because get() in this class never caches,
                                // each call the view model makes on it builds a new object.
                                SwitchingProvider roleServiceProvider = modules.roleServiceProvider;
                                Lazy role = DoubleCheckProvider.of(modules.roleProvider);
                                Provider sessionComponent = appComponent.sessionComponent;
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                SessionUseCases sessionUseCases = modules.sessionUseCases();
                                result = new InterpreterViewModel(application, stateHandle, metadataUseCase0,
                                        metadataUseCase1, sessionManager, preferences, roleServiceProvider, role,
                                        sessionComponent, roomUseCases, sessionUseCases);
                                break;
                            }
                        case 15:
                            {
                                // This case keeps the raw context instead of resolving it to the
                                // Application as the view model cases do, and QualityAnalyzer
                                // receives that context directly.
                                Context context = appComponent.appContextModule.context;
                                AppComponent parent = modules.appComponent;
                                ServerConfig serverConfig = parent.serverConfig();
                                PreferenceStore storage = parent.storageProvider.get();
                                Checks.checkNotNullParameter(storage, "storage");
                                // This client differs from the others. It has only its own
                                // AuthInterceptor, reading the auth token from the parent
                                // storage, with no header or logging interceptor and OkHttp's
                                // default timeouts.
                                Action tokenProvider = storage::getAuthToken;
                                AuthInterceptor authInterceptor = new AuthInterceptor(tokenProvider);
                                Checks.checkNotNullParameter((QaLogger) parent.qaLoggerProvider.get(), "qaLogging");
                                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(authInterceptor).build();
                                Json json = JsonKt.Json(Json.Default, new RestJsonSetup(4));
                                // The converter factory serializes with the Json instance built
                                // just above and uses the application/json media type. Retrofit's
                                // build() throws IllegalArgumentException when the base URL does
                                // not end in a slash, so a serverConfig.baseUrl without one fails
                                // here. create() returns a proxy that implements
                                // QualityTestRestApi.
                                Object created = new Retrofit.Builder()
                                        .addConverterFactory(RequestBodies.create(json, MediaType.Companion.get("application/json")))
                                        .client(client).baseUrl(serverConfig.baseUrl).build().create(QualityTestRestApi.class);
                                Checks.checkNotNullExpressionValue(created, "create(...)");
                                QualityTestRestApi api = (QualityTestRestApi) created;
                                // The repository owns the Retrofit interface, and the analyzer
                                // reaches the server only through that repository.
                                QualityTestRepository repository = new QualityTestRepository(api);
                                result = new QualityAnalyzer(context, repository);
                                break;
                            }
                        case 16:
                            {
                                Object companion = MfaViewModel.Companion;
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                AppComponent parent = modules.appComponent;
                                // storage comes from this provider's own component, while every
                                // repository below comes from the parent.
                                PreferenceStore storage = appComponent.storageProvider.get();
                                SeltarixAuthRepository sessionRepository = parent.authRepository();
                                SessionUseCases sessionUseCases = new SessionUseCases(sessionRepository);
                                SeltarixAuthRepository otherSessionRepository = parent.authRepository();
                                // Two separate SessionUseCases, each over its own authRepository()
                                // call; the constructor tells them apart only by position, so
                                // their order must match MfaViewModel's parameters.
                                SessionUseCases otherSessionUseCases = new SessionUseCases(otherSessionRepository);
                                SeltarixAuthRepository repository5 = parent.authRepository();
                                PreferenceStore storage5 = parent.storageProvider.get();
                                AuthUseCases authUseCases5 = new AuthUseCases(repository5,
                                        storage5, 5);
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                SeltarixAuthRepository repository0 = parent.authRepository();
                                PreferenceStore storage0 = parent.storageProvider.get();
                                // The AuthUseCases here are kinds 5 and 0, passed in that order
                                // with roomUseCases between them.
                                AuthUseCases authUseCases0 = new AuthUseCases(repository0,
                                        storage0, 0);
                                result = new MfaViewModel(application, stateHandle, storage, sessionUseCases,
                                        otherSessionUseCases, authUseCases5, roomUseCases, authUseCases0);
                                break;
                            }
                        case 17:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                // A different class from case 0's VMMain; this one needs only the
                                // Application.
                                result = new VmMain(application);
                                break;
                            }
                        case 18:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                AppComponent parent = modules.appComponent;
                                SeltarixSessionTokenRepository tokenRepository2 = parent.sessionTokenRepository();
                                PreferenceStore storage2 = parent.storageProvider.get();
                                SessionTokenMetadataUseCase metadataUseCase2 = new SessionTokenMetadataUseCase(tokenRepository2,
                                        storage2, 2);
                                SeltarixSessionTokenRepository tokenRepository3 = parent.sessionTokenRepository();
                                PreferenceStore storage3 = parent.storageProvider.get();
                                // The metadata kinds here are 2 and 3; case 25 also builds a kind
                                // 2, but as its own separate instance.
                                SessionTokenMetadataUseCase metadataUseCase3 = new SessionTokenMetadataUseCase(tokenRepository3,
                                        storage3, 3);
                                CacheHolder sessionManager = appComponent.sessionManagerProvider.get();
                                SwitchingProvider roleServiceProvider = modules.roleServiceProvider;
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                Lazy role = DoubleCheckProvider.of(modules.roleProvider);
                                Provider sessionComponent = appComponent.sessionComponent;
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                Lazy captioning = DoubleCheckProvider.of(modules.rmtcCaptioningProvider);
                                // The captioning and dynamic-language lazies come from the rmtc
                                // fields of the holder, while case 25 reads the translator fields,
                                // so the two view models draw on separate holder fields.
                                Lazy dynamicLanguage = DoubleCheckProvider.of(modules.rmtcDynamicLanguageProvider);
                                SessionUseCases sessionUseCases = modules.sessionUseCases();
                                // roleServiceProvider comes before preferences here, the reverse
                                // of cases 14, 21 and 25, so each call must follow its own
                                // constructor's order.
                                result = new RmtcViewModel(application, stateHandle, metadataUseCase2, metadataUseCase3,
                                        sessionManager, roleServiceProvider, preferences, role, sessionComponent, roomUseCases,
                                        captioning, dynamicLanguage, sessionUseCases);
                                break;
                            }
                        case 19:
                            {
                                AuthInterceptor authInterceptor = appComponent.authInterceptor();
                                AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                                ServerConfig serverConfig = appComponent.serverConfig();
                                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                        .readTimeout(0L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                                        .addInterceptor(authInterceptor).addInterceptor(headerInterceptor);
                                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                                loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                                builder.addInterceptor(loggingInterceptor);
                                OkHttpClient client = builder.build();
                                String baseUrl = serverConfig.baseUrl;
                                Checks.checkNotNullParameter(client, "client");
                                // Case 26 builds the same kind of provider with the same client
                                // setup; each call still produces its own OkHttpClient and
                                // provider.
                                result = new OkHttpCaptioningProvider(client, baseUrl);
                                break;
                            }
                        case 20:
                            {
                                AuthInterceptor authInterceptor = appComponent.authInterceptor();
                                AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                                ServerConfig serverConfig = appComponent.serverConfig();
                                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                        .readTimeout(0L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                                        .addInterceptor(authInterceptor).addInterceptor(headerInterceptor);
                                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                                loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                                builder.addInterceptor(loggingInterceptor);
                                OkHttpClient client = builder.build();
                                String baseUrl = serverConfig.baseUrl;
                                Checks.checkNotNullParameter(client, "client");
                                // Mirrors case 27, which builds the same kind of provider, each
                                // with a fresh client.
                                result = new OkHttpDynamicLanguageProvider(client, baseUrl);
                                break;
                            }
                        case 21:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                AppComponent parent = modules.appComponent;
                                SeltarixSessionTokenRepository tokenRepository = parent.sessionTokenRepository();
                                PreferenceStore storage = parent.storageProvider.get();
                                SessionTokenMetadataUseCase metadataUseCase = new SessionTokenMetadataUseCase(tokenRepository,
                                        storage, 4);
                                // The speaker service binding is passed as a dagger.Lazy, so
                                // constructing the view model does not call that provider's get().
                                Lazy speakerService = DoubleCheckProvider.of(modules.speakerServiceProvider);
                                CacheHolder sessionManager = appComponent.sessionManagerProvider.get();
                                SwitchingProvider roleServiceProvider = modules.roleServiceProvider;
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                Lazy role = DoubleCheckProvider.of(modules.roleProvider);
                                Provider sessionComponent = appComponent.sessionComponent;
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                SessionUseCases sessionUseCases = modules.sessionUseCases();
                                result = new SpeakerViewModel(application, stateHandle, metadataUseCase, speakerService,
                                        sessionManager, roleServiceProvider, preferences, role, sessionComponent, roomUseCases, sessionUseCases);
                                break;
                            }
                        case 22:
                            {
                                AuthInterceptor authInterceptor = appComponent.authInterceptor();
                                AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                                ServerConfig serverConfig = appComponent.serverConfig();
                                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                        .readTimeout(0L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                                        .addInterceptor(authInterceptor).addInterceptor(headerInterceptor);
                                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                                loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                                builder.addInterceptor(loggingInterceptor);
                                OkHttpClient client = builder.build();
                                String baseUrl = serverConfig.baseUrl;
                                Checks.checkNotNullParameter(client, "client");
                                // Same client and provider as switchId 0 with providerId 1.
                                result = new OkHttpPollingProvider(client, baseUrl);
                                break;
                            }
                        case 23:
                            {
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                result = new VmTranslatorModeSelector(preferences);
                                break;
                            }
                        case 24:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                // Gets only the Application and the holder's SavedStateHandle.
                                result = new ViewModelFactory(application, stateHandle);
                                break;
                            }
                        case 25:
                            {
                                Application application = Contexts.getApplication(appComponent.appContextModule.context);
                                SavedStateHandle stateHandle = modules.stateHandle;
                                AppComponent parent = modules.appComponent;
                                SeltarixSessionTokenRepository tokenRepository = parent.sessionTokenRepository();
                                PreferenceStore storage = parent.storageProvider.get();
                                SessionTokenMetadataUseCase metadataUseCase = new SessionTokenMetadataUseCase(tokenRepository,
                                        storage, 2);
                                CacheHolder sessionManager = appComponent.sessionManagerProvider.get();
                                SwitchingProvider roleServiceProvider = modules.roleServiceProvider;
                                PreferenceStore preferences = appComponent.storageProvider.get();
                                Lazy role = DoubleCheckProvider.of(modules.roleProvider);
                                Provider sessionComponent = appComponent.sessionComponent;
                                RoomUseCases roomUseCases = modules.roomUseCases();
                                // The captioning and dynamic-language lazies use the translator
                                // fields of the holder, not the rmtc fields used in case 18.
                                Lazy captioning = DoubleCheckProvider.of(modules.translatorCaptioningProvider);
                                Lazy dynamicLanguage = DoubleCheckProvider.of(modules.translatorDynamicLanguageProvider);
                                SessionUseCases sessionUseCases = modules.sessionUseCases();
                                result = new VmTranslator(application, stateHandle, metadataUseCase, sessionManager,
                                        roleServiceProvider, preferences, role, sessionComponent, roomUseCases, captioning,
                                        dynamicLanguage, sessionUseCases);
                                break;
                            }
                        case 26:
                            {
                                AuthInterceptor authInterceptor = appComponent.authInterceptor();
                                AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                                ServerConfig serverConfig = appComponent.serverConfig();
                                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                        .readTimeout(0L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                                        .addInterceptor(authInterceptor).addInterceptor(headerInterceptor);
                                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                                loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                                builder.addInterceptor(loggingInterceptor);
                                OkHttpClient client = builder.build();
                                String baseUrl = serverConfig.baseUrl;
                                Checks.checkNotNullParameter(client, "client");
                                // Same setup as case 19, so the two ids give separate but
                                // identically configured captioning providers.
                                result = new OkHttpCaptioningProvider(client, baseUrl);
                                break;
                            }
                        case 27:
                            {
                                AuthInterceptor authInterceptor = appComponent.authInterceptor();
                                AppVersionInterceptor headerInterceptor = appComponent.headerInterceptor();
                                ServerConfig serverConfig = appComponent.serverConfig();
                                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                        .readTimeout(0L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                                        .addInterceptor(authInterceptor).addInterceptor(headerInterceptor);
                                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                                loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
                                builder.addInterceptor(loggingInterceptor);
                                OkHttpClient client = builder.build();
                                String baseUrl = serverConfig.baseUrl;
                                Checks.checkNotNullParameter(client, "client");
                                // Same setup as case 20, again a separate instance for each call.
                                result = new OkHttpDynamicLanguageProvider(client, baseUrl);
                                break;
                            }
                        default:
                            // Ids run from 0 to 27 with no gaps; providerId 28, or any negative
                            // value, throws AssertionError with that number as its message.
                            throw new AssertionError(id);
                    }
                    // Each case that does not throw assigns result and breaks, so result always
                    // holds a new object here.
                    return result;
                }
        }
    }
}
