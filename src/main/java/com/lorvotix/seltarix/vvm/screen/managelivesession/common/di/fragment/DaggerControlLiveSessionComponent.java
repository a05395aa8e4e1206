/*
 * Supplies the two live-session control screens, the normal fragment and the fullscreen fragment,
 * with their dependencies. Most of these come from a parent ManageLiveSessionComponent, and the
 * rest from static provider methods on ControlLiveSessionModule. A caller must hand the parent to
 * the Builder before build(), because the component keeps nothing but that parent reference. Each
 * inject call fetches every parent dependency again, null-checks it, and calls the module provider
 * methods again to assemble a view-model factory. Member injectors then write the results into the
 * fragment.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.model.core.usecase.ConnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase;
import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase;
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity.ManageLiveSessionComponent;
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.ControlLiveSessionFullscreenFragment;
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.ControlLiveSessionFullscreenFragment_MembersInjector;
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModelFactory;
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionFragment;
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionFragment_MembersInjector;
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm.ControlLiveSessionViewModelFactory;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerControlLiveSessionComponent implements ControlLiveSessionComponent {
  /**
   * The component's only state, assigned once in initialize and never changed afterwards; every
   * dependency is read through it at injection time rather than held here.
   */
  private ManageLiveSessionComponent manageLiveSessionComponent;

  /**
   * Private so that instances come only from Builder.build(), which has already refused a missing
   * parent, so the field is non-null from here on.
   */
  private DaggerControlLiveSessionComponent(Builder builder) {

    initialize(builder);
  }

  /**
   * Starting point for callers: obtain a Builder, set the parent component, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wraps the parent's communication service in a connect use case. If the parent returns null,
   * checkNotNull throws a NullPointerException carrying the given message instead of passing null
   * into the module.
   */
  private ConnectCommunicationServiceUseCase getConnectCommunicationServiceUseCase() {
    return ControlLiveSessionModule_ProvideConnectCommunicationServiceUseCaseFactory.proxyProvideConnectCommunicationServiceUseCase(Preconditions.checkNotNull(manageLiveSessionComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the same communication service as the connect use case; each call asks the parent for it
   * again rather than reusing an earlier lookup.
   */
  private CycleCameraUseCase getCycleCameraUseCase() {
    return ControlLiveSessionModule_ProvideCycleCameraUseCaseFactory.proxyProvideCycleCameraUseCase(Preconditions.checkNotNull(manageLiveSessionComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Also built from the parent's communication service, and shared by both view-model factories
   * below.
   */
  private MarkLastErrorAsViewedUseCase getMarkLastErrorAsViewedUseCase() {
    return ControlLiveSessionModule_ProvideMarkLastErrorAsViewedUseCaseFactory.proxyProvideMarkLastErrorAsViewedUseCase(Preconditions.checkNotNull(manageLiveSessionComponent.provideCommunicationService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Argument order must match the parameter list of the module's provider, since values are passed
   * by position. Two converters come from argument-less module providers, three use cases from the
   * helpers above, and everything else from the parent. Each parent value is checked in turn, so
   * the first null stops assembly with a NullPointerException.
   */
  private ControlLiveSessionViewModelFactory getControlLiveSessionViewModelFactory() {
    return ControlLiveSessionModule_ProvideControlLiveSessionViewModelFactoryFactory.proxyProvideControlLiveSessionViewModelFactory(Preconditions.checkNotNull(manageLiveSessionComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideAudioLevelTracker(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideEvent(), "Cannot return null from a non-@Nullable component method"), ControlLiveSessionModule_ProvideEventBoToVoConverterFactory.proxyProvideEventBoToVoConverter(), ControlLiveSessionModule_ProvideExceptionToMessageConverterFactory.proxyProvideExceptionToMessageConverter(), Preconditions.checkNotNull(manageLiveSessionComponent.headsetManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.cameraInfo(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideCameraZoomController(), "Cannot return null from a non-@Nullable component method"), getConnectCommunicationServiceUseCase(), Preconditions.checkNotNull(manageLiveSessionComponent.provideDisconnectCommunicationServiceUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideToggleAudioOutputUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideModifyingTargetStateEnableOutgoingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideModifyingTargetStateDisableOutgoingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideSubscribeToIncomingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideUnsubscribeFromIncomingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideSwitchFullscreenVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideMediaContentDirectionUseCase(), "Cannot return null from a non-@Nullable component method"), getCycleCameraUseCase(), getMarkLastErrorAsViewedUseCase(), Preconditions.checkNotNull(manageLiveSessionComponent.provideUpdateOutgoingVideoRendererTextureUseCaseFactory(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideUpdateIncomingVideoRendererTextureUseCaseFactory(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideSetFocusedIncomingStreamIdUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Compared with the normal factory, this one also takes the communication service view. It omits
   * the event, event converter, headset manager, connect and disconnect use cases and the media
   * content direction use case, and places subscribe and unsubscribe after the cycle-camera and
   * mark-error use cases.
   */
  private ControlLiveSessionFullscreenViewModelFactory getControlLiveSessionFullscreenViewModelFactory() {
    return ControlLiveSessionModule_ProvideControlLiveSessionFullscreenViewModelFactoryFactory.proxyProvideControlLiveSessionFullscreenViewModelFactory(Preconditions.checkNotNull(manageLiveSessionComponent.provideNotificationService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideAudioLevelTracker(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable component method"), ControlLiveSessionModule_ProvideExceptionToMessageConverterFactory.proxyProvideExceptionToMessageConverter(), Preconditions.checkNotNull(manageLiveSessionComponent.provideCommunicationServiceView(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.cameraInfo(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideCameraZoomController(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideToggleAudioOutputUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideModifyingTargetStateEnableOutgoingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideModifyingTargetStateDisableOutgoingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideSwitchFullscreenVideoUseCase(), "Cannot return null from a non-@Nullable component method"), getCycleCameraUseCase(), getMarkLastErrorAsViewedUseCase(), Preconditions.checkNotNull(manageLiveSessionComponent.provideSubscribeToIncomingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideUnsubscribeFromIncomingVideoUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideUpdateOutgoingVideoRendererTextureUseCaseFactory(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideUpdateIncomingVideoRendererTextureUseCaseFactory(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(manageLiveSessionComponent.provideSetFocusedIncomingStreamIdUseCaseFactory(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Copies the parent reference from the Builder; after this the Builder is no longer consulted,
    // so later Builder changes don't reach this component.
    this.manageLiveSessionComponent = builder.manageLiveSessionComponent;
  }

  @Override
  public void inject(ControlLiveSessionFragment frag) {
    injectControlLiveSessionFragment(frag);
  }

  @Override
  public void inject(ControlLiveSessionFullscreenFragment frag) {
    injectControlLiveSessionFullscreenFragment(frag);
  }

  /**
   * Sets four members in a fixed order: view utils, view-model factory, communication service view
   * provider, then permissions. If a parent method returns null partway, the members already set
   * stay set and the exception propagates to the caller of inject.
   */
  private ControlLiveSessionFragment injectControlLiveSessionFragment(
      ControlLiveSessionFragment instance) {
    ControlLiveSessionFragment_MembersInjector.injectViewUtils(instance, ControlLiveSessionModule_ProvideViewUtilsFactory.proxyProvideViewUtils());
    // A new view-model factory is assembled on every injection, so two fragments injected
    // separately each receive their own factory object from this component.
    ControlLiveSessionFragment_MembersInjector.injectViewModelFactory(instance, getControlLiveSessionViewModelFactory());
    ControlLiveSessionFragment_MembersInjector.injectCommunicationServiceViewProvider(instance, Preconditions.checkNotNull(manageLiveSessionComponent.provideCommunicationServiceView(), "Cannot return null from a non-@Nullable component method"));
    ControlLiveSessionFragment_MembersInjector.injectRxPermissions(instance, Preconditions.checkNotNull(manageLiveSessionComponent.provideRxPermissions(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same four-step sequence as the normal fragment, but through the fullscreen injector, whose
   * setters for the service view and permissions have different names.
   */
  private ControlLiveSessionFullscreenFragment injectControlLiveSessionFullscreenFragment(
      ControlLiveSessionFullscreenFragment instance) {
    ControlLiveSessionFullscreenFragment_MembersInjector.injectViewUtils(instance, ControlLiveSessionModule_ProvideViewUtilsFactory.proxyProvideViewUtils());
    // The fullscreen factory is likewise assembled fresh on each injection.
    ControlLiveSessionFullscreenFragment_MembersInjector.injectViewModelFactory(instance, getControlLiveSessionFullscreenViewModelFactory());
    ControlLiveSessionFullscreenFragment_MembersInjector.injectCommServiceViewProvider(instance, Preconditions.checkNotNull(manageLiveSessionComponent.provideCommunicationServiceView(), "Cannot return null from a non-@Nullable component method"));
    ControlLiveSessionFullscreenFragment_MembersInjector.injectPermissionManager(instance, Preconditions.checkNotNull(manageLiveSessionComponent.provideRxPermissions(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Gathers the parent component before construction; it is the only required input.
   */
  public static final class Builder {
    private ManageLiveSessionComponent manageLiveSessionComponent;

    /**
     * Private so that a Builder is only obtained through builder().
     */
    private Builder() {
    }

    /**
     * Rejects a build with no parent, throwing IllegalStateException with the parent type's
     * canonical name in the message. Calling build() twice yields two components sharing the same
     * parent.
     */
    public ControlLiveSessionComponent build() {
      if(manageLiveSessionComponent == null) {
        throw new IllegalStateException(ManageLiveSessionComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerControlLiveSessionComponent(this);
    }

    /**
     * Accepts a module instance only to null-check it, then keeps nothing. Module providers are
     * called statically, so passing a module changes nothing about the built component apart from
     * rejecting null.
     */
    @Deprecated
    public Builder controlLiveSessionModule(ControlLiveSessionModule controlLiveSessionModule) {
      Preconditions.checkNotNull(controlLiveSessionModule);
      return this;
    }

    public Builder manageLiveSessionComponent(ManageLiveSessionComponent manageLiveSessionComponent) {
      // Null is rejected at once with a NullPointerException rather than at build(); setting it
      // again replaces the earlier value.
      this.manageLiveSessionComponent = Preconditions.checkNotNull(manageLiveSessionComponent);
      return this;
    }
  }
}
