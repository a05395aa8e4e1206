/*
 * Builds and holds the application's object graph. The Builder collects three required modules,
 * the constructor runs initialize once to wire a provider for each binding, and the interface
 * methods then hand out or inject objects from those providers. Most bindings are wrapped in
 * DoubleCheck, so each yields one lazily created instance shared by every accessor and injection
 * method for the life of this component. The RestApiBean, its EventServiceProvider and the
 * HeadsetManager are not cached and are rebuilt on each call. A provider must exist before any
 * factory that captures it, which fixes the order in initialize.
 */
package com.lorvotix.seltarix.application.dagger;

import android.content.Context;

import com.lorvotix.seltarix.application.AppLaunchTriggerManager;
import com.lorvotix.seltarix.application.Seltarix;
import com.lorvotix.seltarix.application.Seltarix_MembersInjector;
import com.lorvotix.seltarix.application.StringResources;
import com.lorvotix.seltarix.data.DataLayer;
import com.lorvotix.seltarix.data.DataLayer_MembersInjector;
import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.data.misc.HeadsetManager;
import com.lorvotix.seltarix.data.network.seltarix.RestApiBean;
import com.lorvotix.seltarix.data.service.opentok.OpenTokService;
import com.lorvotix.seltarix.data.service.opentok.OpenTokServiceImpl;
import com.lorvotix.seltarix.data.service.opentok.OpenTokServiceImpl_MembersInjector;
import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster;
import com.lorvotix.seltarix.model.core.OpenTokApiKeyProvider;
import com.lorvotix.seltarix.model.core.Settings;
import com.lorvotix.seltarix.model.core.service.EventService;
import com.lorvotix.seltarix.model.core.storage.DefaultEventStorage;
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage;
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage;
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage;
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.data.storage.MutableServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.storage.memory.DefaultStorage;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.EventServiceProvider;
import com.lorvotix.seltarix.model.service.AppStateBroadcaster;
import com.lorvotix.seltarix.model.service.BindListenableService_MembersInjector;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.NotificationServiceImpl;
import com.lorvotix.seltarix.model.service.OpenTokServiceBinder;
import com.lorvotix.seltarix.model.service.ServiceBinder;
import com.lorvotix.seltarix.model.service.ServiceState;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerSeltarixAppComponent implements SeltarixAppComponent {
  private Provider<AppStateInterpreter> provideAppStateInterpreterProvider;

  private Provider<Seltarix> provideSeltarixApplicationProvider;

  private Provider<PreferenceBean> providePreferenceBeanProvider;

  private Provider<DefaultStorage> provideDefaultStorageProvider;

  private Provider<OpenTokApiKeyProvider> provideOpenTokApiKeyProviderImplProvider;

  private Provider<NotificationServiceImpl> provideNotificationServiceImplProvider;

  private Provider<DataLayer> provideDataLayerProvider;

  /**
   * Held as a plain module rather than a provider because the RestApiBean chain is rebuilt from it
   * on each request.
   */
  private NetworkModule networkModule;

  private Provider<AppLaunchTriggerManager> provideDefaultAppLaunchTriggerManagerProvider;

  private Provider<DefaultEventStorage> provideDefaultEventStorageProvider;

  private Provider<EventService> provideDataLayerEventServiceProvider;

  private Provider<GlobalAppStateBroadcaster> provideGlobalAppStateNotificationServiceImplProvider;

  private Provider<OpenTokServiceBinder> provideOpenTokServiceBinderProvider;

  private Provider<ServiceState> provideServiceStateProvider;

  private Provider<Settings> provideSettingsImplProvider;

  private Provider<StringResources> provideDefaultStringResourcesProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that all
   * three modules are set.
   */
  private DaggerSeltarixAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * The returned Builder must receive all three modules before build succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new EventServiceProvider on each call, passing the shared DefaultStorage; nothing
   * here caches the result.
   */
  private EventServiceProvider getEventServiceProvider() {
    return NetworkModule_ProvideEventServiceProviderImplFactory.proxyProvideEventServiceProviderImpl(
        networkModule, provideDefaultStorageProvider.get());
  }

  /**
   * Builds a fresh RestApiBean over a fresh EventServiceProvider each time, so each DataLayer
   * passed to inject(DataLayer) receives its own instance.
   */
  private RestApiBean getRestApiBean() {
    return NetworkModule_ProvideRestApiBeanFactory.proxyProvideRestApiBean(
        networkModule, getEventServiceProvider());
  }

  /**
   * Wires every cached provider once; DoubleCheck.provider memoizes a factory so its module method
   * runs at most once, on the first get(), with thread-safe locking.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The application provider is assigned inside this expression so that it exists before the
    // OpenTok binder factory captures it; the same Seltarix instance later backs provideContext
    // and headsetManager.
    this.provideOpenTokServiceBinderProvider =
        DoubleCheck.provider(
            SeltarixAppModule_ProvideOpenTokServiceBinderFactory.create(
                provideSeltarixApplicationProvider =
                    DoubleCheck.provider(
                        SeltarixAppModule_ProvideSeltarixApplicationFactory.create(
                            builder.seltarixAppModule))));
    this.providePreferenceBeanProvider =
        DoubleCheck.provider(DataModule_ProvidePreferenceBeanFactory.create(builder.dataModule));
    this.provideDefaultStorageProvider =
        DoubleCheck.provider(SeltarixAppModule_ProvideDefaultStorageFactory.create());
    // Must come after the DefaultStorage provider is set, because create copies the provider
    // reference now; a null field here would only surface as a NullPointerException on the first
    // get().
    this.provideOpenTokApiKeyProviderImplProvider =
        DoubleCheck.provider(
            SeltarixAppModule_ProvideOpenTokApiKeyProviderImplFactory.create(
                builder.seltarixAppModule, (Provider) provideDefaultStorageProvider));
    // Created before the event service provider, whose factory captures this reference.
    this.provideDataLayerProvider =
        DoubleCheck.provider(DataModule_ProvideDataLayerFactory.create(builder.dataModule));
    this.provideSettingsImplProvider =
        DoubleCheck.provider(
            SeltarixAppModule_ProvideSettingsImplFactory.create(builder.seltarixAppModule));
    // Created with no module instance or dependencies; its single cached instance goes only to
    // OpenTokServiceImpl.
    this.provideAppStateInterpreterProvider =
        DoubleCheck.provider(SeltarixAppModule_ProvideAppStateInterpreterFactory.create());
    this.provideNotificationServiceImplProvider =
        DoubleCheck.provider(SeltarixAppModule_ProvideNotificationServiceImplFactory.create());
    // getRestApiBean reads this field, so it is copied from the Builder during initialize.
    this.networkModule = builder.networkModule;
    // The DefaultEventStorage provider is created inline, after the PreferenceBean provider it
    // depends on, and this memoized storage is what all four storage accessors below return.
    this.provideDefaultAppLaunchTriggerManagerProvider =
        DoubleCheck.provider(
            SeltarixAppModule_ProvideDefaultAppLaunchTriggerManagerFactory.create(
                provideDefaultEventStorageProvider =
                    DoubleCheck.provider(
                        DataModule_ProvideDefaultEventStorageFactory.create(
                            providePreferenceBeanProvider))));
    // Uses the same cached DataLayer that is handed to Seltarix and OpenTokServiceImpl.
    this.provideDataLayerEventServiceProvider =
        DoubleCheck.provider(
            DataModule_ProvideDataLayerEventServiceFactory.create(
                builder.dataModule, provideDataLayerProvider));
    this.provideGlobalAppStateNotificationServiceImplProvider =
        DoubleCheck.provider(
            SeltarixAppModule_ProvideGlobalAppStateNotificationServiceImplFactory.create());
    this.provideServiceStateProvider =
        DoubleCheck.provider(SeltarixAppModule_ProvideServiceStateFactory.create());
    this.provideDefaultStringResourcesProvider =
        DoubleCheck.provider(
            SeltarixAppModule_ProvideDefaultStringResourcesFactory.create(
                builder.seltarixAppModule));
  }

  @Override
  public void inject(OpenTokServiceImpl service) {
    injectOpenTokServiceImpl(service);
  }

  @Override
  public void inject(Seltarix application) {
    injectSeltarix(application);
  }

  @Override
  public void inject(DataLayer dataLayer) {
    injectDataLayer(dataLayer);
  }

  @Override
  public AppLaunchTriggerManager provideAppLaunchTriggerManager() {
    return provideDefaultAppLaunchTriggerManagerProvider.get();
  }

  /**
   * Returns the same cached NotificationServiceImpl as provideNotificationService, so the
   * broadcaster and the notification service are one object.
   */
  @Override
  public AppStateBroadcaster provideAppStateBroadcaster() {
    return provideNotificationServiceImplProvider.get();
  }

  @Override
  public EventService eventService() {
    return provideDataLayerEventServiceProvider.get();
  }

  /**
   * Not memoized: the module method runs on every call, given the single cached Seltarix instance.
   */
  @Override
  public HeadsetManager headsetManager() {
    return SeltarixAppModule_ProvideDefaultHeadsetManagerFactory.proxyProvideDefaultHeadsetManager(
        provideSeltarixApplicationProvider.get());
  }

  /**
   * This accessor and the next three return the one cached DefaultEventStorage, viewed through
   * four storage interfaces.
   */
  @Override
  public MutableEventStorage mutableEventStorage() {
    return provideDefaultEventStorageProvider.get();
  }

  @Override
  public MutableSessionStorage mutableSessionStorage() {
    return provideDefaultEventStorageProvider.get();
  }

  @Override
  public MutableUserStorage mutableUserStorage() {
    return provideDefaultEventStorageProvider.get();
  }

  @Override
  public MutableVideoDisplayModeStorage mutableVideoDisplayModeStorage() {
    return provideDefaultEventStorageProvider.get();
  }

  @Override
  public GlobalAppStateBroadcaster provideGlobalAppStateBroadcaster() {
    return provideGlobalAppStateNotificationServiceImplProvider.get();
  }

  @Override
  public NotificationService provideNotificationService() {
    return provideNotificationServiceImplProvider.get();
  }

  /**
   * Returns the same memoized binder that is set as the service binding listener on each injected
   * OpenTokServiceImpl.
   */
  @Override
  public ServiceBinder<OpenTokService> provideOpenTokServiceBinder() {
    return provideOpenTokServiceBinderProvider.get();
  }

  @Override
  public ServiceState provideServiceState() {
    return provideServiceStateProvider.get();
  }

  /**
   * Both config storage accessors return the one DefaultStorage that DataLayer, the API key
   * provider and the event service provider also receive.
   */
  @Override
  public ServiceConfigsStorage provideServiceConfigsStorage() {
    return provideDefaultStorageProvider.get();
  }

  @Override
  public MutableServiceConfigsStorage provideMutableServiceConfigStorage() {
    return provideDefaultStorageProvider.get();
  }

  @Override
  public StringResources stringResources() {
    return provideDefaultStringResourcesProvider.get();
  }

  @Override
  public PreferenceBean providePreferenceBean() {
    return providePreferenceBeanProvider.get();
  }

  /**
   * The application object itself serves as the Context.
   */
  @Override
  public Context provideContext() {
    return provideSeltarixApplicationProvider.get();
  }

  /**
   * Every value assigned here is the component's cached instance, so the service shares these
   * objects with Seltarix and DataLayer.
   */
  private OpenTokServiceImpl injectOpenTokServiceImpl(OpenTokServiceImpl instance) {
    BindListenableService_MembersInjector.injectServiceBindingListener(
        instance, this.provideOpenTokServiceBinderProvider.get());
    OpenTokServiceImpl_MembersInjector.injectPreferenceBean(
        instance, this.providePreferenceBeanProvider.get());
    OpenTokServiceImpl_MembersInjector.injectOpenTokApiKeyProvider(
        instance, this.provideOpenTokApiKeyProviderImplProvider.get());
    OpenTokServiceImpl_MembersInjector.injectDataLayer(
        instance, this.provideDataLayerProvider.get());
    OpenTokServiceImpl_MembersInjector.injectSettings(
        instance, this.provideSettingsImplProvider.get());
    OpenTokServiceImpl_MembersInjector.injectAppStateInterpreter(
        instance, this.provideAppStateInterpreterProvider.get());
    return instance;
  }

  /**
   * Sets the same fields as Seltarix_MembersInjector.injectMembers, but with this component's
   * cached instances rather than per-call provider lookups.
   */
  private Seltarix injectSeltarix(Seltarix instance) {
    Seltarix_MembersInjector.injectDataLayer(instance, this.provideDataLayerProvider.get());
    Seltarix_MembersInjector.injectNotificationService(
        instance, this.provideNotificationServiceImplProvider.get());
    Seltarix_MembersInjector.injectPreferenceBean(
        instance, this.providePreferenceBeanProvider.get());
    return instance;
  }

  /**
   * Only the RestApiBean is new per call; the PreferenceBean and DefaultStorage are the shared
   * cached instances.
   */
  private DataLayer injectDataLayer(DataLayer instance) {
    DataLayer_MembersInjector.injectRestApiBean(instance, getRestApiBean());
    DataLayer_MembersInjector.injectPreferenceBean(instance, this.providePreferenceBeanProvider.get());
    DataLayer_MembersInjector.injectServiceConfigsStorage(
        instance, this.provideDefaultStorageProvider.get());
    return instance;
  }

  /**
   * Collects the three modules; each setter rejects null at once with a NullPointerException, and
   * calling a setter again replaces the earlier module.
   */
  public static final class Builder {
    private SeltarixAppModule seltarixAppModule;

    private DataModule dataModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException naming the first missing module, checked in the order app,
     * data, network; for example, a builder given only the data and network modules fails on
     * SeltarixAppModule.
     */
    public SeltarixAppComponent build() {
      if (seltarixAppModule == null) {
        throw new IllegalStateException(SeltarixAppModule.class.getCanonicalName() + " must be set");
      }
      if (dataModule == null) {
        throw new IllegalStateException(DataModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerSeltarixAppComponent(this);
    }

    public Builder seltarixAppModule(SeltarixAppModule seltarixAppModule) {
      this.seltarixAppModule = Preconditions.checkNotNull(seltarixAppModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
