/*
 * Builds and hands out the objects a control session needs. Some come from a parent
 * SeltarixAppComponent and the rest are made through ControlSessionFlowModule factories.
 * Builder.build checks its inputs and calls the private constructor, which runs initialize once to
 * wire every Provider field in dependency order. After that, each public method either reads a
 * cached provider, asks the parent directly, or calls a module method on every request. One
 * CommunicationServiceImplProvider, LanvarelCommunicationService, AppStateInterpreter and
 * TargetState are shared per instance, while CommunicationService and most use cases are built
 * again for each request from those shared parts.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import android.content.Context;

import com.lorvotix.seltarix.application.dagger.SeltarixAppComponent;
import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.data.TargetState;
import com.lorvotix.seltarix.data.misc.HeadsetManager;
import com.lorvotix.seltarix.data.service.lanvarel.LanvarelService;
import com.lorvotix.seltarix.data.service.opentok.OpenTokService;
import com.lorvotix.seltarix.data.view.Event;
import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster;
import com.lorvotix.seltarix.model.core.logic.CameraZoomController;
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase;
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase;
import com.lorvotix.seltarix.model.core.usecase.SetOutgoingVideoZoomUseCase;
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase;
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase;
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.storage.memory.EventStorage;
import com.lorvotix.seltarix.model.data.storage.memory.MemoryEventStorage;
import com.lorvotix.seltarix.model.service.AppStateBroadcaster;
import com.lorvotix.seltarix.model.service.AppStateObserver;
import com.lorvotix.seltarix.model.service.AudioLevelTracker;
import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.CommunicationServiceImplProvider;
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider;
import com.lorvotix.seltarix.model.service.ConnectionStateManager;
import com.lorvotix.seltarix.model.service.LanvarelCommunicationService;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.ServiceBinder;
import com.lorvotix.seltarix.model.service.ServiceState;
import com.lorvotix.seltarix.model.service.camera.CameraInfo;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.android.util.instance.ToolbarManager;

/**
 * Component for the control session flow. Bindings wrapped in DoubleCheck live as long as this
 * instance. Bindings from the parent are fetched through SeltarixAppComponent on every request.
 */
public final class DaggerControlSessionFlowComponent implements ControlSessionFlowComponent {
  /**
   * Reads ServiceState from the parent on each get. It is fed both directly to the impl factory
   * and through the subject factory.
   */
  private Provider<ServiceState> provideServiceStateProvider;

  private Provider<NotificationService> provideNotificationServiceProvider;

  /**
   * Kept for provideCommunicationService, which calls the module method on this instance.
   * initialize itself reads the module from the builder.
   */
  private ControlSessionFlowModule controlSessionFlowModule;

  private Provider<PreferenceBean> providePreferenceBeanProvider;

  private Provider<Context> provideContextProvider;

  private Provider<LanvarelService> provideLanvarelServiceImplProvider;

  /**
   * Held by its concrete factory type. It feeds only the ConnectionStateManager factory, while the
   * public method for this binding builds its use case on the spot instead.
   */
  private ControlSessionFlowModule_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory 
      provideNotModifyingTargetStateDisableOutgoingVideoUseCaseProvider;

  /**
   * No public method exposes this binding, so the ConnectionStateManager factory is its only
   * consumer.
   */
  private ControlSessionFlowModule_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory 
      provideNotModifyingTargetStateEnableOutgoingVideoUseCaseProvider;

  /**
   * Cached, so the modifying enable and disable use cases, the disconnect use case and
   * ConnectionStateManager all receive the same TargetState object.
   */
  private Provider<TargetState> provideTargetStateProvider;

  private Provider<ConnectionStateManager> provideConnectionStateManagerProvider;

  private Provider<Event> provideEventProvider;

  private Provider<MemoryEventStorage> provideMemoryEventStorageProvider;

  /**
   * Held by its concrete nested type. It forwards to the parent's OpenTokService binder on every
   * get.
   */
  private OpenTokServiceBinderProvider provideOpenTokServiceBinderProvider;

  private Provider<AppStateInterpreter> provideAppStateInterpreterProvider;

  private ControlSessionFlowModule_ProvideServiceStateSubjectFactory 
      provideServiceStateSubjectProvider;

  private ControlSessionFlowModule_ProvideConnectServiceFactory provideConnectServiceProvider;

  private ControlSessionFlowModule_ProvideDisconnectCommandFactory 
      provideDisconnectCommandProvider;

  private ControlSessionFlowModule_ProvideChangeSessionCommandFactory 
      provideChangeSessionCommandProvider;

  /**
   * Cached, so this one object backs provideAudioLevelTracker, provideCommunicationServiceView and
   * every CommunicationService built here.
   */
  private Provider<CommunicationServiceImplProvider> provideCommunicationServiceImplProvider;

  private Provider<LanvarelCommunicationService> provideLanvarelCommunicationServiceProvider;

  private Provider<ServiceConfigsStorage> provideServiceConfigsStorageProvider;

  /**
   * Used only inside initialize, to feed AppStateObserver and the two not-modifying video use
   * cases. provideCommunicationService bypasses it and calls the module method itself.
   */
  private ControlSessionFlowModule_ProvideCommunicationServiceFactory 
      provideCommunicationServiceProvider;

  private Provider<AppStateObserver> provideAppStateObserverProvider;

  /**
   * Parent component, kept for the public pass-through methods and for the configs storage that
   * provideCommunicationService fetches on each call.
   */
  private SeltarixAppComponent seltarixAppComponent;

  private Provider<AppStateBroadcaster> provideAppStateBroadcasterProvider;

  /**
   * Private, so instances come only from Builder.build, which has already filled in the module and
   * checked that the parent is set.
   */
  private DaggerControlSessionFlowComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a SetOutgoingVideoZoomUseCase.Factory on top of a freshly made CommunicationService.
   * Only provideCameraZoomController calls it, once per request.
   */
  private SetOutgoingVideoZoomUseCase.Factory getFactory() {
    return ControlSessionFlowModule_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory.proxyProvideSetOutgoingVideoZoomUseCaseFactory(
        provideCommunicationService());
  }

  /**
   * Order matters here: each create call captures the provider objects passed to it, so every
   * field must be assigned before a later line uses it. For example, moving the ServiceState line
   * below the subject line would hand a null provider to the subject factory.
   */
  private void initialize(final Builder builder) {
    // Scoped, so one interpreter is shared by the connect, disconnect and change session commands,
    // the impl provider, Lanvarel and the connection state manager.
    this.provideAppStateInterpreterProvider = DoubleCheck.provider(
        ControlSessionFlowModule_ProvideAppStateInterpreterFactory.create());
    // Unscoped wrapper around the parent, so any sharing of the binder is decided by the parent.
    this.provideOpenTokServiceBinderProvider =
        new OpenTokServiceBinderProvider(builder.seltarixAppComponent);
    this.provideServiceStateProvider = new ServiceStateProvider(builder.seltarixAppComponent);
    // Not wrapped in DoubleCheck, so any caching of the subject comes only from the cached impl
    // that consumes it.
    this.provideServiceStateSubjectProvider =
        ControlSessionFlowModule_ProvideServiceStateSubjectFactory.create(provideServiceStateProvider);
    this.provideNotificationServiceProvider =
        new NotificationServiceProvider(builder.seltarixAppComponent);
    // The connect and disconnect commands get the shared interpreter, while the change-session
    // command below takes only the notification service.
    this.provideConnectServiceProvider = ControlSessionFlowModule_ProvideConnectServiceFactory.create(
        provideNotificationServiceProvider, provideAppStateInterpreterProvider);
    this.provideDisconnectCommandProvider =
        ControlSessionFlowModule_ProvideDisconnectCommandFactory.create(
            provideNotificationServiceProvider, provideAppStateInterpreterProvider);
    this.provideChangeSessionCommandProvider =
        ControlSessionFlowModule_ProvideChangeSessionCommandFactory.create(
            provideNotificationServiceProvider);
    // DoubleCheck builds the impl lazily on its first get and then returns that same object. The
    // binder, service state, commands and interpreter are therefore pulled only when the impl is
    // first requested.
    this.provideCommunicationServiceImplProvider =
        DoubleCheck.provider(ControlSessionFlowModule_ProvideCommunicationServiceImplFactory.create(
            provideOpenTokServiceBinderProvider,
            provideServiceStateProvider,
            provideServiceStateSubjectProvider,
            provideNotificationServiceProvider,
            provideAppStateInterpreterProvider,
            provideConnectServiceProvider,
            provideDisconnectCommandProvider,
            provideChangeSessionCommandProvider));
    this.providePreferenceBeanProvider = new PreferenceBeanProvider(builder.seltarixAppComponent);
    this.provideContextProvider = new ContextProvider(builder.seltarixAppComponent);
    // One LanvarelService per component, built from the parent's Context.
    this.provideLanvarelServiceImplProvider = DoubleCheck.provider(
        ControlSessionFlowModule_ProvideLanvarelServiceImplFactory.create(provideContextProvider));
    // The player provider is made inline and used nowhere else. Because Lanvarel is cached, the
    // player is requested when Lanvarel is first built.
    this.provideLanvarelCommunicationServiceProvider = DoubleCheck.provider(
        ControlSessionFlowModule_ProvideLanvarelCommunicationServiceFactory.create(
            PlayerModule_ProvideBintuPlayerFactory.create(),
            providePreferenceBeanProvider,
            provideLanvarelServiceImplProvider,
            provideNotificationServiceProvider,
            provideAppStateInterpreterProvider));
    // Unscoped parent pass-through that feeds the CommunicationService factory below.
    this.provideServiceConfigsStorageProvider =
        new ServiceConfigsStorageProvider(builder.seltarixAppComponent);
    // Not wrapped in DoubleCheck, so each consumer of this provider gets its own
    // CommunicationService. Each one is assembled from the module, the cached impl, the cached
    // Lanvarel service and the stored configs.
    this.provideCommunicationServiceProvider =
        ControlSessionFlowModule_ProvideCommunicationServiceFactory.create(
            builder.controlSessionFlowModule,
            provideCommunicationServiceImplProvider,
            provideLanvarelCommunicationServiceProvider,
            provideServiceConfigsStorageProvider);
    this.provideAppStateBroadcasterProvider =
        new AppStateBroadcasterProvider(builder.seltarixAppComponent);
    // Cached, so AppStateObserver takes a CommunicationService from the unscoped factory only at
    // its first request and is then reused.
    this.provideAppStateObserverProvider =
        DoubleCheck.provider(ControlSessionFlowModule_ProvideAppStateObserverFactory.create(
            provideCommunicationServiceProvider,
            providePreferenceBeanProvider,
            provideAppStateBroadcasterProvider));
    // These two fields serve the public methods. Everything wired above reads the builder
    // directly.
    this.controlSessionFlowModule = builder.controlSessionFlowModule;
    this.seltarixAppComponent = builder.seltarixAppComponent;
    this.provideTargetStateProvider = DoubleCheck.provider(
        ControlSessionFlowModule_ProvideTargetStateFactory.create());
    this.provideNotModifyingTargetStateEnableOutgoingVideoUseCaseProvider =
        ControlSessionFlowModule_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory.create(
            provideCommunicationServiceProvider);
    this.provideNotModifyingTargetStateDisableOutgoingVideoUseCaseProvider =
        ControlSessionFlowModule_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory.create(
            provideCommunicationServiceProvider);
    // ConnectionStateManager receives the shared TargetState directly, alongside the two
    // not-modifying use cases, which are built without TargetState.
    this.provideConnectionStateManagerProvider =
        DoubleCheck.provider(ControlSessionFlowModule_ProvideConnectionStateManagerFactory.create(
            provideTargetStateProvider,
            provideNotificationServiceProvider,
            provideAppStateInterpreterProvider,
            provideNotModifyingTargetStateEnableOutgoingVideoUseCaseProvider,
            provideNotModifyingTargetStateDisableOutgoingVideoUseCaseProvider));
    // Event and MemoryEventStorage each get one cached instance built from the parent's
    // PreferenceBean.
    this.provideEventProvider = DoubleCheck.provider(
        ControlSessionFlowModule_ProvideEventFactory.create(providePreferenceBeanProvider));
    this.provideMemoryEventStorageProvider = DoubleCheck.provider(
        ControlSessionFlowModule_ProvideMemoryEventStorageFactory.create(providePreferenceBeanProvider));
  }

  @Override
  public AppStateInterpreter provideAppStateInterpreter() {
    return provideAppStateInterpreterProvider.get();
  }

  @Override
  public AppStateObserver provideAppStateObserver() {
    return provideAppStateObserverProvider.get();
  }

  /**
   * Returns the cached impl typed as AudioLevelTracker. provideCommunicationServiceView returns
   * the very same object, so callers of both share one instance.
   */
  @Override
  public AudioLevelTracker provideAudioLevelTracker() {
    return provideCommunicationServiceImplProvider.get();
  }

  @Override
  public CommunicationService provideCommunicationService() {
    // Calls the module method directly on each invocation instead of using a cached provider. Only
    // the impl and Lanvarel inputs are shared singletons. The configs storage is fetched from
    // the parent again on each call and must not be null.
    return ControlSessionFlowModule_ProvideCommunicationServiceFactory.proxyProvideCommunicationService(
        controlSessionFlowModule,
        provideCommunicationServiceImplProvider.get(),
        provideLanvarelCommunicationServiceProvider.get(),
        Preconditions.checkNotNull(
            seltarixAppComponent.provideServiceConfigsStorage(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public CommunicationServiceViewProvider provideCommunicationServiceView() {
    return provideCommunicationServiceImplProvider.get();
  }

  @Override
  public ConnectionStateManager provideConnectionStateManager() {
    return provideConnectionStateManagerProvider.get();
  }

  /**
   * Pairs a freshly built CommunicationService with the shared TargetState, the same object the
   * modifying video use cases and ConnectionStateManager receive.
   */
  @Override
  public DisconnectCommunicationServiceUseCase provideDisconnectCommunicationServiceUseCase() {
    return ControlSessionFlowModule_ProvideDisconnectCommunicationServiceUseCaseFactory.proxyProvideDisconnectCommunicationServiceUseCase(
        provideCommunicationService(),
        provideTargetStateProvider.get());
  }

  @Override
  public Event provideEvent() {
    return provideEventProvider.get();
  }

  @Override
  public EventStorage provideEventStorage() {
    return provideMemoryEventStorageProvider.get();
  }

  /**
   * Pass-through to the parent. A null from the parent becomes a NullPointerException carrying the
   * message below instead of reaching the caller.
   */
  @Override
  public GlobalAppStateBroadcaster provideGlobalAppStateBroadcaster() {
    return Preconditions.checkNotNull(
        seltarixAppComponent.provideGlobalAppStateBroadcaster(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Asks the parent directly rather than going through provideNotificationServiceProvider, with
   * the same null check.
   */
  @Override
  public NotificationService provideNotificationService() {
    return Preconditions.checkNotNull(
        seltarixAppComponent.provideNotificationService(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PreferenceBean providePreferenceBean() {
    return Preconditions.checkNotNull(
        seltarixAppComponent.providePreferenceBean(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Like most use case methods below, this builds a new CommunicationService for each call. Two
   * calls therefore yield use cases over distinct service objects that still share one impl and
   * one Lanvarel service.
   */
  @Override
  public ToggleAudioOutputUseCase provideToggleAudioOutputUseCase() {
    return ControlSessionFlowModule_ProvideToggleAudioOutputUseCaseFactory.proxyProvideToggleAudioOutputUseCase(
        provideCommunicationService());
  }

  /**
   * The modifying variants take TargetState in addition to the CommunicationService. The
   * not-modifying disable variant below takes only the service.
   */
  @Override
  public EnableOutgoingVideoUseCase provideModifyingTargetStateEnableOutgoingVideoUseCase() {
    return ControlSessionFlowModule_ProvideModifyingTargetStateEnableOutgoingVideoUseCaseFactory.proxyProvideModifyingTargetStateEnableOutgoingVideoUseCase(
        provideCommunicationService(),
        provideTargetStateProvider.get());
  }

  @Override
  public DisableOutgoingVideoUseCase provideModifyingTargetStateDisableOutgoingVideoUseCase() {
    return ControlSessionFlowModule_ProvideModifyingTargetStateDisableOutgoingVideoUseCaseFactory.proxyProvideModifyingTargetStateDisableOutgoingVideoUseCase(
        provideCommunicationService(),
        provideTargetStateProvider.get());
  }

  /**
   * Builds its use case on the spot. The provider field for the same binding is a separate path
   * used only by ConnectionStateManager.
   */
  @Override
  public DisableOutgoingVideoUseCase provideNotModifyingTargetStateDisableOutgoingVideoUseCase() {
    return ControlSessionFlowModule_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory.proxyProvideNotModifyingTargetStateDisableOutgoingVideoUseCase(
        provideCommunicationService());
  }

  @Override
  public SubscribeToIncomingVideoUseCase provideSubscribeToIncomingVideoUseCase() {
    return ControlSessionFlowModule_ProvideSubscribeToIncomingVideoUseCaseFactory.proxyProvideSubscribeToIncomingVideoUseCase(
        provideCommunicationService());
  }

  @Override
  public UnsubscribeFromIncomingVideoUseCase provideUnsubscribeFromIncomingVideoUseCase() {
    return ControlSessionFlowModule_ProvideUnsubscribeFromIncomingVideoUseCaseFactory.proxyProvideUnsubscribeFromIncomingVideoUseCase(
        provideCommunicationService());
  }

  @Override
  public SwitchVideoFullscreenUseCase provideSwitchFullscreenVideoUseCase() {
    return ControlSessionFlowModule_ProvideSwitchFullscreenVideoUseCaseFactory.proxyProvideSwitchFullscreenVideoUseCase(
        provideCommunicationService());
  }

  /**
   * The only use case here built without a CommunicationService; it depends solely on the parent's
   * PreferenceBean.
   */
  @Override
  public SetMediaContentDirectionUseCase provideMediaContentDirectionUseCase() {
    return ControlSessionFlowModule_ProvideMediaContentDirectionUseCaseFactory.proxyProvideMediaContentDirectionUseCase(
        Preconditions.checkNotNull(
            seltarixAppComponent.providePreferenceBean(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public UpdateOutgoingVideoRendererTextureUseCase.Factory
      provideUpdateOutgoingVideoRendererTextureUseCaseFactory() {
    return ControlSessionFlowModule_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory.proxyProvideUpdateOutgoingVideoRendererTextureUseCaseFactory(
        provideCommunicationService());
  }

  @Override
  public UpdateIncomingVideoRendererTextureUseCase.Factory
      provideUpdateIncomingVideoRendererTextureUseCaseFactory() {
    return ControlSessionFlowModule_ProvideUpdateIncomingVideoRendererTextureUseCaseFactoryFactory.proxyProvideUpdateIncomingVideoRendererTextureUseCaseFactory(
        provideCommunicationService());
  }

  @Override
  public HeadsetManager headsetManager() {
    return Preconditions.checkNotNull(
        seltarixAppComponent.headsetManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SetFocusedIncomingStreamIdUseCase.Factory provideSetFocusedIncomingStreamIdUseCaseFactory() {
    return ControlSessionFlowModule_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory.proxyProvideSetFocusedIncomingStreamIdUseCaseFactory(
        provideCommunicationService());
  }

  /**
   * Camera info is derived from a newly built CommunicationService on each call.
   */
  @Override
  public CameraInfo cameraInfo() {
    return ControlSessionFlowModule_ProvideOpenTokCapturerCameraInfoFactory.proxyProvideOpenTokCapturerCameraInfo(
        provideCommunicationService());
  }

  /**
   * The module method takes no inputs and is called on every request, so whether a new
   * ToolbarManager comes back each time is up to the module.
   */
  @Override
  public ToolbarManager provideToolbarManager() {
    return ControlSessionFlowModule_ProvideToolbarManagerFactory.proxyProvideToolbarManager();
  }

  /**
   * Goes through getFactory, so each controller gets a zoom use case factory over its own
   * CommunicationService.
   */
  @Override
  public CameraZoomController provideCameraZoomController() {
    return ControlSessionFlowModule_ProvideDefaultCameraZoomControllerFactory.proxyProvideDefaultCameraZoomController(
        getFactory());
  }

  /**
   * Collects the module and the parent before build. Nothing is wired until build runs.
   */
  public static final class Builder {
    private ControlSessionFlowModule controlSessionFlowModule;

    private SeltarixAppComponent seltarixAppComponent;

    private Builder() {
    }

    /**
     * The module is optional and defaults to a new instance. The parent component is required, and
     * leaving it unset fails with IllegalStateException naming SeltarixAppComponent.
     */
    public ControlSessionFlowComponent build() {
      if (controlSessionFlowModule == null) {
        this.controlSessionFlowModule = new ControlSessionFlowModule();
      }
      if (seltarixAppComponent == null) {
        throw new IllegalStateException(SeltarixAppComponent.class.getCanonicalName() + " must be set");
      }
      // The constructor runs initialize, so the returned component is fully wired. A later build
      // on the same builder reuses the module chosen or defaulted here.
      return new DaggerControlSessionFlowComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException, so an explicit null cannot fall through to
     * the default module.
     */
    public Builder controlSessionFlowModule(ControlSessionFlowModule controlSessionFlowModule) {
      this.controlSessionFlowModule = Preconditions.checkNotNull(controlSessionFlowModule);
      return this;
    }

    /**
     * Null is rejected here too, while leaving the parent unset is caught later in build.
     */
    public Builder seltarixAppComponent(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = Preconditions.checkNotNull(seltarixAppComponent);
      return this;
    }
  }

  /**
   * Forwards to the parent's OpenTok binder on every get and caches nothing. A null from the
   * parent surfaces as a NullPointerException at get time, not when the component is built.
   */
  private static class OpenTokServiceBinderProvider
      implements Provider<ServiceBinder<OpenTokService>> {
    private final SeltarixAppComponent seltarixAppComponent;

    OpenTokServiceBinderProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public ServiceBinder<OpenTokService> get() {
      return Preconditions.checkNotNull(
          seltarixAppComponent.provideOpenTokServiceBinder(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding pattern for ServiceState: each get asks the parent again.
   */
  private static class ServiceStateProvider implements Provider<ServiceState> {
    private final SeltarixAppComponent seltarixAppComponent;

    ServiceStateProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public ServiceState get() {
      return Preconditions.checkNotNull(
          seltarixAppComponent.provideServiceState(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the command, impl, Lanvarel and ConnectionStateManager factories, and each get is a
   * fresh call to the parent.
   */
  private static class NotificationServiceProvider implements Provider<NotificationService> {
    private final SeltarixAppComponent seltarixAppComponent;

    NotificationServiceProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public NotificationService get() {
      return Preconditions.checkNotNull(
          seltarixAppComponent.provideNotificationService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * PreferenceBean source for the Lanvarel, AppStateObserver, Event and event storage factories.
   */
  private static class PreferenceBeanProvider implements Provider<PreferenceBean> {
    private final SeltarixAppComponent seltarixAppComponent;

    PreferenceBeanProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public PreferenceBean get() {
      return Preconditions.checkNotNull(
          seltarixAppComponent.providePreferenceBean(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only the LanvarelService factory reads it.
   */
  private static class ContextProvider implements Provider<Context> {
    private final SeltarixAppComponent seltarixAppComponent;

    ContextProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          seltarixAppComponent.provideContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used by the CommunicationService factory field. provideCommunicationService asks the parent
   * for the storage itself instead.
   */
  private static class ServiceConfigsStorageProvider
      implements Provider<ServiceConfigsStorage> {
    private final SeltarixAppComponent seltarixAppComponent;

    ServiceConfigsStorageProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public ServiceConfigsStorage get() {
      return Preconditions.checkNotNull(
          seltarixAppComponent.provideServiceConfigsStorage(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Only AppStateObserver's factory reads it, and the observer it feeds is cached.
   */
  private static class AppStateBroadcasterProvider implements Provider<AppStateBroadcaster> {
    private final SeltarixAppComponent seltarixAppComponent;

    AppStateBroadcasterProvider(SeltarixAppComponent seltarixAppComponent) {
      this.seltarixAppComponent = seltarixAppComponent;
    }

    @Override
    public AppStateBroadcaster get() {
      return Preconditions.checkNotNull(seltarixAppComponent.provideAppStateBroadcaster(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
