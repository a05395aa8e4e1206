/*
 * Supplies the live-session screens' dependencies through a Dagger component that sits on a parent
 * ControlSessionFlowComponent and a ManageLiveSessionModule, and the Builder requires both before
 * build. Every provide method except provideRxPermissions forwards to a matching method on the
 * parent and rejects a null result, so the component keeps no objects of its own and caches
 * nothing. The two inject methods fill the fields of the normal and fullscreen activities. Both
 * activities receive a view model factory that is built afresh on each injection from six services
 * the parent supplies, while RxPermissions is the only binding taken from the module.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity;

import com.lorvotix.seltarix.data.misc.HeadsetManager;
import com.lorvotix.seltarix.data.view.Event;
import com.lorvotix.seltarix.model.core.logic.CameraZoomController;
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase;
import com.lorvotix.seltarix.model.core.usecase.SetMediaContentDirectionUseCase;
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase;
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase;
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.AudioLevelTracker;
import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider;
import com.lorvotix.seltarix.model.service.ConnectionStateManager;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.camera.CameraInfo;
import com.lorvotix.seltarix.vvm.flow.controlsession.ControlSessionFlowComponent;
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModelFactory;
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.ManageLiveSessionFullscreenActivity;
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.ManageLiveSessionFullscreenActivity_MembersInjector;
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.ManageLiveSessionActivity;
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.ManageLiveSessionActivity_MembersInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Preconditions;

/**
 * Each instance is tied to the one parent component and one module captured at build time; the two
 * fields are assigned only in initialize and never change afterwards.
 */
public final class DaggerManageLiveSessionComponent implements ManageLiveSessionComponent {
  /**
   * Backs every forwarded binding and all activity field injections; only RxPermissions comes from
   * elsewhere.
   */
  private ControlSessionFlowComponent controlSessionFlowComponent;

  /**
   * Read only by provideRxPermissions; the Builder guarantees it is non-null.
   */
  private ManageLiveSessionModule manageLiveSessionModule;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * dependencies are present.
   */
  private DaggerManageLiveSessionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Resolves six services from the parent, null-checks each one, and passes them in a fixed order
   * to the module's static provider. Nothing is stored, so each injection gets the result of a
   * fresh call. The disable-video argument is the parent's NotModifyingTargetState variant, not
   * the Modifying variant that provideModifyingTargetStateDisableOutgoingVideoUseCase exposes;
   * swapping the two would change which use case the view model factory receives.
   */
  private ManageLiveSessionViewModelFactory getManageLiveSessionViewModelFactory() {
    return ManageLiveSessionModule_ProvideManageLiveSessionViewModelFactoryFactory.proxyProvideManageLiveSessionViewModelFactory(Preconditions.checkNotNull(controlSessionFlowComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controlSessionFlowComponent.provideDisconnectCommunicationServiceUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controlSessionFlowComponent.provideEventStorage(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controlSessionFlowComponent.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controlSessionFlowComponent.provideGlobalAppStateBroadcaster(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(controlSessionFlowComponent.provideNotModifyingTargetStateDisableOutgoingVideoUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Copies the builder's two references and prepares no other state, which is why every binding
   * below is resolved on demand.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.controlSessionFlowComponent = builder.controlSessionFlowComponent;
    this.manageLiveSessionModule = builder.manageLiveSessionModule;
  }

  /**
   * The parent's value is returned unchanged. A null from the parent throws a NullPointerException
   * carrying the message shown, and every forwarding method below follows the same pattern.
   */
  @Override
  public AppStateInterpreter provideAppStateInterpreter() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AudioLevelTracker provideAudioLevelTracker() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideAudioLevelTracker(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CommunicationService provideCommunicationService() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CommunicationServiceViewProvider provideCommunicationServiceView() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideCommunicationServiceView(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ConnectionStateManager provideConnectionStateManager() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideConnectionStateManager(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DisconnectCommunicationServiceUseCase provideDisconnectCommunicationServiceUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideDisconnectCommunicationServiceUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Event provideEvent() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideEvent(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The override names here and in cameraInfo follow ManageLiveSessionComponent, and the forwarded
   * calls follow the parent, so renaming either side breaks the delegation.
   */
  @Override
  public HeadsetManager headsetManager() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.headsetManager(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CameraInfo cameraInfo() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.cameraInfo(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CameraZoomController provideCameraZoomController() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideCameraZoomController(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public NotificationService provideNotificationService() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The only binding resolved from the module rather than the parent. The stored module is handed
   * to the module's provider through a static helper, once per request.
   */
  @Override
  public RxPermissions provideRxPermissions() {
    return ManageLiveSessionModule_ProvideRxPermissionsFactory.proxyProvideRxPermissions(manageLiveSessionModule);
  }

  @Override
  public ToggleAudioOutputUseCase provideToggleAudioOutputUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideToggleAudioOutputUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public EnableOutgoingVideoUseCase provideModifyingTargetStateEnableOutgoingVideoUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideModifyingTargetStateEnableOutgoingVideoUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * This value and the NotModifying variant fetched in getManageLiveSessionViewModelFactory share
   * the type DisableOutgoingVideoUseCase, so the two are told apart only by which parent method is
   * called.
   */
  @Override
  public DisableOutgoingVideoUseCase provideModifyingTargetStateDisableOutgoingVideoUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideModifyingTargetStateDisableOutgoingVideoUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SubscribeToIncomingVideoUseCase provideSubscribeToIncomingVideoUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideSubscribeToIncomingVideoUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public UnsubscribeFromIncomingVideoUseCase provideUnsubscribeFromIncomingVideoUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideUnsubscribeFromIncomingVideoUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SwitchVideoFullscreenUseCase provideSwitchFullscreenVideoUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideSwitchFullscreenVideoUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SetMediaContentDirectionUseCase provideMediaContentDirectionUseCase() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideMediaContentDirectionUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Hands out the parent's Factory object itself; any per-call creation happens inside that
   * factory, not in this component.
   */
  @Override
  public UpdateOutgoingVideoRendererTextureUseCase.Factory provideUpdateOutgoingVideoRendererTextureUseCaseFactory() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideUpdateOutgoingVideoRendererTextureUseCaseFactory(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public UpdateIncomingVideoRendererTextureUseCase.Factory provideUpdateIncomingVideoRendererTextureUseCaseFactory() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideUpdateIncomingVideoRendererTextureUseCaseFactory(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public SetFocusedIncomingStreamIdUseCase.Factory provideSetFocusedIncomingStreamIdUseCaseFactory() {
    return Preconditions.checkNotNull(controlSessionFlowComponent.provideSetFocusedIncomingStreamIdUseCaseFactory(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Injection changes the given instance in place, so the helper's return value is discarded.
   */
  @Override
  public void inject(ManageLiveSessionActivity activity) {
    injectManageLiveSessionActivity(activity);
  }

  @Override
  public void inject(ManageLiveSessionFullscreenActivity activity) {
    injectManageLiveSessionFullscreenActivity(activity);
  }

  /**
   * Sets five fields in order: the view model factory, then the toolbar manager, app state
   * observer, connection state manager and communication service. A null from any parent method
   * throws at that step and leaves the later fields unset.
   */
  private ManageLiveSessionActivity injectManageLiveSessionActivity(
      ManageLiveSessionActivity instance) {
    ManageLiveSessionActivity_MembersInjector.injectViewModelFactory(instance, getManageLiveSessionViewModelFactory());
    ManageLiveSessionActivity_MembersInjector.injectToolbarManager(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideToolbarManager(), "Cannot return null from a non-@Nullable component method"));
    ManageLiveSessionActivity_MembersInjector.injectAppStateObserver(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideAppStateObserver(), "Cannot return null from a non-@Nullable component method"));
    ManageLiveSessionActivity_MembersInjector.injectConnectionStateManager(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideConnectionStateManager(), "Cannot return null from a non-@Nullable component method"));
    ManageLiveSessionActivity_MembersInjector.injectCommunicationService(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects only three fields (view model factory, connection state manager and communication
   * service); unlike the normal activity, this one gets no toolbar manager or app state observer.
   */
  private ManageLiveSessionFullscreenActivity injectManageLiveSessionFullscreenActivity(
      ManageLiveSessionFullscreenActivity instance) {
    ManageLiveSessionFullscreenActivity_MembersInjector.injectViewModelFactory(instance, getManageLiveSessionViewModelFactory());
    ManageLiveSessionFullscreenActivity_MembersInjector.injectConnectionStateManager(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideConnectionStateManager(), "Cannot return null from a non-@Nullable component method"));
    ManageLiveSessionFullscreenActivity_MembersInjector.injectCommunicationService(instance, Preconditions.checkNotNull(controlSessionFlowComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the parent component and the module. Each setter rejects null at once, the setters
   * may be called in any order or more than once, and the last value wins.
   */
  public static final class Builder {
    private ControlSessionFlowComponent controlSessionFlowComponent;

    private ManageLiveSessionModule manageLiveSessionModule;

    private Builder() {
    }

    /**
     * The module is checked before the parent, so when both are missing the error names
     * ManageLiveSessionModule: its canonical name followed by " must be set".
     */
    public ManageLiveSessionComponent build() {
      if (manageLiveSessionModule == null) {
        throw new IllegalStateException(ManageLiveSessionModule.class.getCanonicalName() + " must be set");
      }
      if (controlSessionFlowComponent == null) {
        throw new IllegalStateException(ControlSessionFlowComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerManageLiveSessionComponent(this);
    }

    /**
     * Returns this so calls can be chained; a null argument throws a NullPointerException here
     * rather than at build.
     */
    public Builder manageLiveSessionModule(ManageLiveSessionModule manageLiveSessionModule) {
      this.manageLiveSessionModule = Preconditions.checkNotNull(manageLiveSessionModule);
      return this;
    }

    public Builder controlSessionFlowComponent(
        ControlSessionFlowComponent controlSessionFlowComponent) {
      this.controlSessionFlowComponent = Preconditions.checkNotNull(controlSessionFlowComponent);
      return this;
    }
  }
}
