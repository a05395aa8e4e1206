/*
 * Builds the ControlLiveSessionFullscreenViewModelFactory for injection from eighteen providers,
 * one for each argument of the module's static provideControlLiveSessionFullscreenViewModelFactory
 * method. The providers are set once, through the constructor or the static create method, and
 * every field is final, so they are never replaced. On each get() they are resolved and passed on
 * to the module method. The arguments are seven services and helpers (including a
 * Throwable-to-String converter), eight use cases and three use case factories. The result is
 * checked for null before it is returned. The static proxy method makes the same module call and
 * null check for callers that already hold concrete instances rather than providers.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.model.core.logic.CameraZoomController;
import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase;
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase;
import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase;
import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase;
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase;
import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.AudioLevelTracker;
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.camera.CameraInfo;
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.java.misc.Converter;

/**
 * Holds no state besides the providers and caches no result, so each get() runs the module method
 * again.
 */
public final class ControlLiveSessionModule_ProvideControlLiveSessionFullscreenViewModelFactoryFactory implements Factory<ControlLiveSessionFullscreenViewModelFactory> {
  /**
   * Each field matches one module-method parameter in the same position. All eighteen types
   * differ, so getting the order wrong in the constructor, create or get() shows up as a type
   * error rather than as silently swapped arguments.
   */
  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AudioLevelTracker> audioLevelTrackerProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  /**
   * Declared with the full parameterised type Converter<Throwable, String>, so the binding that
   * satisfies it must match that exact type and not a raw Converter.
   */
  private final Provider<Converter<Throwable, String>> exceptionToMessageConverterProvider;

  /**
   * Despite its name, this field resolves to a CommunicationServiceViewProvider instance; get()
   * unwraps it once, like every other field.
   */
  private final Provider<CommunicationServiceViewProvider> communicationServiceViewProvider;

  private final Provider<CameraInfo> cameraInfoProvider;

  private final Provider<CameraZoomController> cameraZoomControllerProvider;

  private final Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider;

  private final Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider;

  private final Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider;

  private final Provider<SwitchVideoFullscreenUseCase> switchVideoFullscreenUseCaseProvider;

  private final Provider<CycleCameraUseCase> cycleCameraUseCaseProvider;

  private final Provider<MarkLastErrorAsViewedUseCase> markLastErrorAsViewedUseCaseProvider;

  private final Provider<SubscribeToIncomingVideoUseCase> subscribeToIncomingVideoUseCaseProvider;

  private final Provider<UnsubscribeFromIncomingVideoUseCase> unsubscribeFromIncomingVideoUseCaseProvider;

  /**
   * This field and the next two supply nested Factory types rather than use case instances. The
   * module method therefore receives factories for the renderer-texture and focused-stream use
   * cases instead of ready-made ones.
   */
  private final Provider<UpdateOutgoingVideoRendererTextureUseCase.Factory> updateOutgoingVideoRendererTextureUseCaseFactoryProvider;

  private final Provider<UpdateIncomingVideoRendererTextureUseCase.Factory> updateIncomingVideoRendererTextureUseCaseFactoryProvider;

  private final Provider<SetFocusedIncomingStreamIdUseCase.Factory> setFocusedIncomingStreamIdUseCaseFactoryProvider;

  /**
   * Only stores the references and calls no provider, so nothing is resolved until get() runs.
   * Null providers are not rejected here; they would show up as a NullPointerException on the
   * first get().
   */
  public ControlLiveSessionModule_ProvideControlLiveSessionFullscreenViewModelFactoryFactory(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AudioLevelTracker> audioLevelTrackerProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<Converter<Throwable, String>> exceptionToMessageConverterProvider,
      Provider<CommunicationServiceViewProvider> communicationServiceViewProvider,
      Provider<CameraInfo> cameraInfoProvider,
      Provider<CameraZoomController> cameraZoomControllerProvider,
      Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider,
      Provider<SwitchVideoFullscreenUseCase> switchVideoFullscreenUseCaseProvider,
      Provider<CycleCameraUseCase> cycleCameraUseCaseProvider,
      Provider<MarkLastErrorAsViewedUseCase> markLastErrorAsViewedUseCaseProvider,
      Provider<SubscribeToIncomingVideoUseCase> subscribeToIncomingVideoUseCaseProvider,
      Provider<UnsubscribeFromIncomingVideoUseCase> unsubscribeFromIncomingVideoUseCaseProvider,
      Provider<UpdateOutgoingVideoRendererTextureUseCase.Factory> updateOutgoingVideoRendererTextureUseCaseFactoryProvider,
      Provider<UpdateIncomingVideoRendererTextureUseCase.Factory> updateIncomingVideoRendererTextureUseCaseFactoryProvider,
      Provider<SetFocusedIncomingStreamIdUseCase.Factory> setFocusedIncomingStreamIdUseCaseFactoryProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
    this.audioLevelTrackerProvider = audioLevelTrackerProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.exceptionToMessageConverterProvider = exceptionToMessageConverterProvider;
    this.communicationServiceViewProvider = communicationServiceViewProvider;
    this.cameraInfoProvider = cameraInfoProvider;
    this.cameraZoomControllerProvider = cameraZoomControllerProvider;
    this.toggleAudioOutputUseCaseProvider = toggleAudioOutputUseCaseProvider;
    this.enableOutgoingVideoUseCaseProvider = enableOutgoingVideoUseCaseProvider;
    this.disableOutgoingVideoUseCaseProvider = disableOutgoingVideoUseCaseProvider;
    this.switchVideoFullscreenUseCaseProvider = switchVideoFullscreenUseCaseProvider;
    this.cycleCameraUseCaseProvider = cycleCameraUseCaseProvider;
    this.markLastErrorAsViewedUseCaseProvider = markLastErrorAsViewedUseCaseProvider;
    this.subscribeToIncomingVideoUseCaseProvider = subscribeToIncomingVideoUseCaseProvider;
    this.unsubscribeFromIncomingVideoUseCaseProvider = unsubscribeFromIncomingVideoUseCaseProvider;
    this.updateOutgoingVideoRendererTextureUseCaseFactoryProvider = updateOutgoingVideoRendererTextureUseCaseFactoryProvider;
    this.updateIncomingVideoRendererTextureUseCaseFactoryProvider = updateIncomingVideoRendererTextureUseCaseFactoryProvider;
    this.setFocusedIncomingStreamIdUseCaseFactoryProvider = setFocusedIncomingStreamIdUseCaseFactoryProvider;
  }

  /**
   * Nothing is cached in this class, so every call repeats all eighteen provider lookups and the
   * module call.
   */
  @Override
  public ControlLiveSessionFullscreenViewModelFactory get() {
    // Java evaluates arguments left to right, so the providers are queried in field order, from
    // notificationServiceProvider to setFocusedIncomingStreamIdUseCaseFactoryProvider. If one of
    // them throws, the later ones are not called and the module method never runs. Each value is
    // whatever its provider returns at that moment, so whether instances are shared or fresh is
    // decided by the bindings, not here. A null result from the module method makes checkNotNull
    // throw a NullPointerException with the message shown.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideControlLiveSessionFullscreenViewModelFactory(notificationServiceProvider.get(), audioLevelTrackerProvider.get(), appStateInterpreterProvider.get(), exceptionToMessageConverterProvider.get(), communicationServiceViewProvider.get(), cameraInfoProvider.get(), cameraZoomControllerProvider.get(), toggleAudioOutputUseCaseProvider.get(), enableOutgoingVideoUseCaseProvider.get(), disableOutgoingVideoUseCaseProvider.get(), switchVideoFullscreenUseCaseProvider.get(), cycleCameraUseCaseProvider.get(), markLastErrorAsViewedUseCaseProvider.get(), subscribeToIncomingVideoUseCaseProvider.get(), unsubscribeFromIncomingVideoUseCaseProvider.get(), updateOutgoingVideoRendererTextureUseCaseFactoryProvider.get(), updateIncomingVideoRendererTextureUseCaseFactoryProvider.get(), setFocusedIncomingStreamIdUseCaseFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor with the same eighteen providers in the same order. It adds no
   * checks and resolves nothing.
   */
  public static ControlLiveSessionModule_ProvideControlLiveSessionFullscreenViewModelFactoryFactory create(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AudioLevelTracker> audioLevelTrackerProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<Converter<Throwable, String>> exceptionToMessageConverterProvider,
      Provider<CommunicationServiceViewProvider> communicationServiceViewProvider,
      Provider<CameraInfo> cameraInfoProvider,
      Provider<CameraZoomController> cameraZoomControllerProvider,
      Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider,
      Provider<SwitchVideoFullscreenUseCase> switchVideoFullscreenUseCaseProvider,
      Provider<CycleCameraUseCase> cycleCameraUseCaseProvider,
      Provider<MarkLastErrorAsViewedUseCase> markLastErrorAsViewedUseCaseProvider,
      Provider<SubscribeToIncomingVideoUseCase> subscribeToIncomingVideoUseCaseProvider,
      Provider<UnsubscribeFromIncomingVideoUseCase> unsubscribeFromIncomingVideoUseCaseProvider,
      Provider<UpdateOutgoingVideoRendererTextureUseCase.Factory> updateOutgoingVideoRendererTextureUseCaseFactoryProvider,
      Provider<UpdateIncomingVideoRendererTextureUseCase.Factory> updateIncomingVideoRendererTextureUseCaseFactoryProvider,
      Provider<SetFocusedIncomingStreamIdUseCase.Factory> setFocusedIncomingStreamIdUseCaseFactoryProvider) {
    return new ControlLiveSessionModule_ProvideControlLiveSessionFullscreenViewModelFactoryFactory(notificationServiceProvider, audioLevelTrackerProvider, appStateInterpreterProvider, exceptionToMessageConverterProvider, communicationServiceViewProvider, cameraInfoProvider, cameraZoomControllerProvider, toggleAudioOutputUseCaseProvider, enableOutgoingVideoUseCaseProvider, disableOutgoingVideoUseCaseProvider, switchVideoFullscreenUseCaseProvider, cycleCameraUseCaseProvider, markLastErrorAsViewedUseCaseProvider, subscribeToIncomingVideoUseCaseProvider, unsubscribeFromIncomingVideoUseCaseProvider, updateOutgoingVideoRendererTextureUseCaseFactoryProvider, updateIncomingVideoRendererTextureUseCaseFactoryProvider, setFocusedIncomingStreamIdUseCaseFactoryProvider);
  }

  /**
   * Takes resolved instances instead of providers, so it does none of the provider lookups. The
   * caller decides how each argument is obtained.
   */
  public static ControlLiveSessionFullscreenViewModelFactory proxyProvideControlLiveSessionFullscreenViewModelFactory(
      NotificationService notificationService, AudioLevelTracker audioLevelTracker,
      AppStateInterpreter appStateInterpreter,
      Converter<Throwable, String> exceptionToMessageConverter,
      CommunicationServiceViewProvider communicationServiceViewProvider, CameraInfo cameraInfo,
      CameraZoomController cameraZoomController, ToggleAudioOutputUseCase toggleAudioOutputUseCase,
      EnableOutgoingVideoUseCase enableOutgoingVideoUseCase,
      DisableOutgoingVideoUseCase disableOutgoingVideoUseCase,
      SwitchVideoFullscreenUseCase switchVideoFullscreenUseCase,
      CycleCameraUseCase cycleCameraUseCase,
      MarkLastErrorAsViewedUseCase markLastErrorAsViewedUseCase,
      SubscribeToIncomingVideoUseCase subscribeToIncomingVideoUseCase,
      UnsubscribeFromIncomingVideoUseCase unsubscribeFromIncomingVideoUseCase,
      UpdateOutgoingVideoRendererTextureUseCase.Factory updateOutgoingVideoRendererTextureUseCaseFactory,
      UpdateIncomingVideoRendererTextureUseCase.Factory updateIncomingVideoRendererTextureUseCaseFactory,
      SetFocusedIncomingStreamIdUseCase.Factory setFocusedIncomingStreamIdUseCaseFactory) {
    // Makes the same module call and null check as get(), passing the arguments on unchanged and
    // in the same order.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideControlLiveSessionFullscreenViewModelFactory(notificationService, audioLevelTracker, appStateInterpreter, exceptionToMessageConverter, communicationServiceViewProvider, cameraInfo, cameraZoomController, toggleAudioOutputUseCase, enableOutgoingVideoUseCase, disableOutgoingVideoUseCase, switchVideoFullscreenUseCase, cycleCameraUseCase, markLastErrorAsViewedUseCase, subscribeToIncomingVideoUseCase, unsubscribeFromIncomingVideoUseCase, updateOutgoingVideoRendererTextureUseCaseFactory, updateIncomingVideoRendererTextureUseCaseFactory, setFocusedIncomingStreamIdUseCaseFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
