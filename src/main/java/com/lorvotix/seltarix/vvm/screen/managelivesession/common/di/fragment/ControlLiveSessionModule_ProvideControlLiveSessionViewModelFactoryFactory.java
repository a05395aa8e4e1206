/*
 * Builds a ControlLiveSessionViewModelFactory for Dagger's object graph by pulling twenty-three
 * dependencies from their providers and passing them in a fixed order to
 * ControlLiveSessionModule.provideControlLiveSessionViewModelFactory. The constructor and create
 * only store the providers, and no dependency is resolved until get is called. Each get call asks
 * every provider again, so whether instances are shared depends on how those providers are scoped.
 * The static proxy method is the only place that calls the module method and checks its result for
 * null. Both get and any direct caller therefore fail with a NullPointerException instead of
 * passing null on.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.data.misc.HeadsetManager;
import com.lorvotix.seltarix.data.view.Event;
import com.lorvotix.seltarix.model.core.logic.CameraZoomController;
import com.lorvotix.seltarix.model.core.usecase.ConnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase;
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase;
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
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.camera.CameraInfo;
import com.lorvotix.seltarix.vvm.object.EventVo;
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm.ControlLiveSessionViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.java.misc.Converter;

/**
 * dagger.internal.Factory extends javax.inject.Provider, so this object can stand wherever a
 * Provider of the view-model factory is expected.
 */
public final class ControlLiveSessionModule_ProvideControlLiveSessionViewModelFactoryFactory implements Factory<ControlLiveSessionViewModelFactory> {
  /**
   * Each provider field is read only inside get; storing providers rather than instances keeps
   * construction of this factory free of side effects.
   */
  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AudioLevelTracker> audioLevelTrackerProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  /**
   * A single Event is resolved per get call and handed to the module method unchanged; this
   * factory places no constraint on which Event the graph binds.
   */
  private final Provider<Event> eventProvider;

  /**
   * Both converters are typed by the generic Converter interface, not by a concrete class, so
   * whatever the component binds to Converter<Event, EventVo> and Converter<Throwable, String> is
   * what arrives here.
   */
  private final Provider<Converter<Event, EventVo>> eventBoToVoConverterProvider;

  private final Provider<Converter<Throwable, String>> exceptionToMessageConverterProvider;

  private final Provider<HeadsetManager> headsetManagerProvider;

  private final Provider<CameraInfo> cameraInfoProvider;

  /**
   * CameraInfo and CameraZoomController are resolved alongside the use cases; this class treats
   * them like every other dependency and calls neither.
   */
  private final Provider<CameraZoomController> cameraZoomControllerProvider;

  /**
   * The use-case providers from here down to markLastErrorAsViewedUseCaseProvider each yield a
   * ready use-case instance on get.
   */
  private final Provider<ConnectCommunicationServiceUseCase> connectCommunicationServiceUseCaseProvider;

  private final Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider;

  private final Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider;

  private final Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider;

  private final Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider;

  private final Provider<SubscribeToIncomingVideoUseCase> subscribeToIncomingVideoUseCaseProvider;

  private final Provider<UnsubscribeFromIncomingVideoUseCase> unsubscribeFromIncomingVideoUseCaseProvider;

  private final Provider<SwitchVideoFullscreenUseCase> switchVideoFullscreenUseCaseProvider;

  private final Provider<SetMediaContentDirectionUseCase> setMediaContentDirectionUseCaseProvider;

  private final Provider<CycleCameraUseCase> cycleCameraUseCaseProvider;

  private final Provider<MarkLastErrorAsViewedUseCase> markLastErrorAsViewedUseCaseProvider;

  /**
   * Unlike the providers above, these three yield Factory types nested in the use-case classes
   * rather than use-case instances, so the view-model factory receives builders and not finished
   * use cases.
   */
  private final Provider<UpdateOutgoingVideoRendererTextureUseCase.Factory> updateOutgoingVideoRendererTextureUseCaseFactoryProvider;

  private final Provider<UpdateIncomingVideoRendererTextureUseCase.Factory> updateIncomingVideoRendererTextureUseCaseFactoryProvider;

  private final Provider<SetFocusedIncomingStreamIdUseCase.Factory> setFocusedIncomingStreamIdUseCaseFactoryProvider;

  /**
   * Parameter order here must match create, the get call and the proxy signature, because all four
   * pass these values positionally; swapping two providers of different types fails to compile,
   * but the generic Converter providers could only be told apart by their type arguments.
   */
  public ControlLiveSessionModule_ProvideControlLiveSessionViewModelFactoryFactory(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AudioLevelTracker> audioLevelTrackerProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider, Provider<Event> eventProvider,
      Provider<Converter<Event, EventVo>> eventBoToVoConverterProvider,
      Provider<Converter<Throwable, String>> exceptionToMessageConverterProvider,
      Provider<HeadsetManager> headsetManagerProvider, Provider<CameraInfo> cameraInfoProvider,
      Provider<CameraZoomController> cameraZoomControllerProvider,
      Provider<ConnectCommunicationServiceUseCase> connectCommunicationServiceUseCaseProvider,
      Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider,
      Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider,
      Provider<SubscribeToIncomingVideoUseCase> subscribeToIncomingVideoUseCaseProvider,
      Provider<UnsubscribeFromIncomingVideoUseCase> unsubscribeFromIncomingVideoUseCaseProvider,
      Provider<SwitchVideoFullscreenUseCase> switchVideoFullscreenUseCaseProvider,
      Provider<SetMediaContentDirectionUseCase> setMediaContentDirectionUseCaseProvider,
      Provider<CycleCameraUseCase> cycleCameraUseCaseProvider,
      Provider<MarkLastErrorAsViewedUseCase> markLastErrorAsViewedUseCaseProvider,
      Provider<UpdateOutgoingVideoRendererTextureUseCase.Factory> updateOutgoingVideoRendererTextureUseCaseFactoryProvider,
      Provider<UpdateIncomingVideoRendererTextureUseCase.Factory> updateIncomingVideoRendererTextureUseCaseFactoryProvider,
      Provider<SetFocusedIncomingStreamIdUseCase.Factory> setFocusedIncomingStreamIdUseCaseFactoryProvider) {
    // The constructor does no null checks, so a null provider passed here is noticed only later,
    // as a NullPointerException on the first get.
    this.notificationServiceProvider = notificationServiceProvider;
    this.audioLevelTrackerProvider = audioLevelTrackerProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.eventProvider = eventProvider;
    this.eventBoToVoConverterProvider = eventBoToVoConverterProvider;
    this.exceptionToMessageConverterProvider = exceptionToMessageConverterProvider;
    this.headsetManagerProvider = headsetManagerProvider;
    this.cameraInfoProvider = cameraInfoProvider;
    this.cameraZoomControllerProvider = cameraZoomControllerProvider;
    this.connectCommunicationServiceUseCaseProvider = connectCommunicationServiceUseCaseProvider;
    this.disconnectCommunicationServiceUseCaseProvider = disconnectCommunicationServiceUseCaseProvider;
    this.toggleAudioOutputUseCaseProvider = toggleAudioOutputUseCaseProvider;
    this.enableOutgoingVideoUseCaseProvider = enableOutgoingVideoUseCaseProvider;
    this.disableOutgoingVideoUseCaseProvider = disableOutgoingVideoUseCaseProvider;
    this.subscribeToIncomingVideoUseCaseProvider = subscribeToIncomingVideoUseCaseProvider;
    this.unsubscribeFromIncomingVideoUseCaseProvider = unsubscribeFromIncomingVideoUseCaseProvider;
    this.switchVideoFullscreenUseCaseProvider = switchVideoFullscreenUseCaseProvider;
    this.setMediaContentDirectionUseCaseProvider = setMediaContentDirectionUseCaseProvider;
    this.cycleCameraUseCaseProvider = cycleCameraUseCaseProvider;
    this.markLastErrorAsViewedUseCaseProvider = markLastErrorAsViewedUseCaseProvider;
    this.updateOutgoingVideoRendererTextureUseCaseFactoryProvider = updateOutgoingVideoRendererTextureUseCaseFactoryProvider;
    this.updateIncomingVideoRendererTextureUseCaseFactoryProvider = updateIncomingVideoRendererTextureUseCaseFactoryProvider;
    this.setFocusedIncomingStreamIdUseCaseFactoryProvider = setFocusedIncomingStreamIdUseCaseFactoryProvider;
  }

  /**
   * Each call builds a new view-model factory unless the module method itself returns a shared
   * one; nothing is cached in this class.
   */
  @Override
  public ControlLiveSessionViewModelFactory get() {
    // Java evaluates the arguments left to right, so providers are asked in declaration order; if,
    // say, the fifth provider throws, the later eighteen are never asked and the module method is
    // not called.
    return proxyProvideControlLiveSessionViewModelFactory(notificationServiceProvider.get(), audioLevelTrackerProvider.get(), appStateInterpreterProvider.get(), eventProvider.get(), eventBoToVoConverterProvider.get(), exceptionToMessageConverterProvider.get(), headsetManagerProvider.get(), cameraInfoProvider.get(), cameraZoomControllerProvider.get(), connectCommunicationServiceUseCaseProvider.get(), disconnectCommunicationServiceUseCaseProvider.get(), toggleAudioOutputUseCaseProvider.get(), enableOutgoingVideoUseCaseProvider.get(), disableOutgoingVideoUseCaseProvider.get(), subscribeToIncomingVideoUseCaseProvider.get(), unsubscribeFromIncomingVideoUseCaseProvider.get(), switchVideoFullscreenUseCaseProvider.get(), setMediaContentDirectionUseCaseProvider.get(), cycleCameraUseCaseProvider.get(), markLastErrorAsViewedUseCaseProvider.get(), updateOutgoingVideoRendererTextureUseCaseFactoryProvider.get(), updateIncomingVideoRendererTextureUseCaseFactoryProvider.get(), setFocusedIncomingStreamIdUseCaseFactoryProvider.get());
  }

  /**
   * Returns a new instance on every call, unlike the parameterless factories in this package,
   * which hand back one shared instance.
   */
  public static ControlLiveSessionModule_ProvideControlLiveSessionViewModelFactoryFactory create(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AudioLevelTracker> audioLevelTrackerProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider, Provider<Event> eventProvider,
      Provider<Converter<Event, EventVo>> eventBoToVoConverterProvider,
      Provider<Converter<Throwable, String>> exceptionToMessageConverterProvider,
      Provider<HeadsetManager> headsetManagerProvider, Provider<CameraInfo> cameraInfoProvider,
      Provider<CameraZoomController> cameraZoomControllerProvider,
      Provider<ConnectCommunicationServiceUseCase> connectCommunicationServiceUseCaseProvider,
      Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider,
      Provider<ToggleAudioOutputUseCase> toggleAudioOutputUseCaseProvider,
      Provider<EnableOutgoingVideoUseCase> enableOutgoingVideoUseCaseProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider,
      Provider<SubscribeToIncomingVideoUseCase> subscribeToIncomingVideoUseCaseProvider,
      Provider<UnsubscribeFromIncomingVideoUseCase> unsubscribeFromIncomingVideoUseCaseProvider,
      Provider<SwitchVideoFullscreenUseCase> switchVideoFullscreenUseCaseProvider,
      Provider<SetMediaContentDirectionUseCase> setMediaContentDirectionUseCaseProvider,
      Provider<CycleCameraUseCase> cycleCameraUseCaseProvider,
      Provider<MarkLastErrorAsViewedUseCase> markLastErrorAsViewedUseCaseProvider,
      Provider<UpdateOutgoingVideoRendererTextureUseCase.Factory> updateOutgoingVideoRendererTextureUseCaseFactoryProvider,
      Provider<UpdateIncomingVideoRendererTextureUseCase.Factory> updateIncomingVideoRendererTextureUseCaseFactoryProvider,
      Provider<SetFocusedIncomingStreamIdUseCase.Factory> setFocusedIncomingStreamIdUseCaseFactoryProvider) {
    // Passes the providers straight to the constructor without resolving any of them, so calling
    // create has no effect on the dependencies.
    return new ControlLiveSessionModule_ProvideControlLiveSessionViewModelFactoryFactory(notificationServiceProvider, audioLevelTrackerProvider, appStateInterpreterProvider, eventProvider, eventBoToVoConverterProvider, exceptionToMessageConverterProvider, headsetManagerProvider, cameraInfoProvider, cameraZoomControllerProvider, connectCommunicationServiceUseCaseProvider, disconnectCommunicationServiceUseCaseProvider, toggleAudioOutputUseCaseProvider, enableOutgoingVideoUseCaseProvider, disableOutgoingVideoUseCaseProvider, subscribeToIncomingVideoUseCaseProvider, unsubscribeFromIncomingVideoUseCaseProvider, switchVideoFullscreenUseCaseProvider, setMediaContentDirectionUseCaseProvider, cycleCameraUseCaseProvider, markLastErrorAsViewedUseCaseProvider, updateOutgoingVideoRendererTextureUseCaseFactoryProvider, updateIncomingVideoRendererTextureUseCaseFactoryProvider, setFocusedIncomingStreamIdUseCaseFactoryProvider);
  }

  /**
   * Takes already-resolved instances, so code that has the dependencies in hand can reach the
   * module method without wrapping each one in a provider.
   */
  public static ControlLiveSessionViewModelFactory proxyProvideControlLiveSessionViewModelFactory(
      NotificationService notificationService, AudioLevelTracker audioLevelTracker,
      AppStateInterpreter appStateInterpreter, Event event,
      Converter<Event, EventVo> eventBoToVoConverter,
      Converter<Throwable, String> exceptionToMessageConverter, HeadsetManager headsetManager,
      CameraInfo cameraInfo, CameraZoomController cameraZoomController,
      ConnectCommunicationServiceUseCase connectCommunicationServiceUseCase,
      DisconnectCommunicationServiceUseCase disconnectCommunicationServiceUseCase,
      ToggleAudioOutputUseCase toggleAudioOutputUseCase,
      EnableOutgoingVideoUseCase enableOutgoingVideoUseCase,
      DisableOutgoingVideoUseCase disableOutgoingVideoUseCase,
      SubscribeToIncomingVideoUseCase subscribeToIncomingVideoUseCase,
      UnsubscribeFromIncomingVideoUseCase unsubscribeFromIncomingVideoUseCase,
      SwitchVideoFullscreenUseCase switchVideoFullscreenUseCase,
      SetMediaContentDirectionUseCase setMediaContentDirectionUseCase,
      CycleCameraUseCase cycleCameraUseCase,
      MarkLastErrorAsViewedUseCase markLastErrorAsViewedUseCase,
      UpdateOutgoingVideoRendererTextureUseCase.Factory updateOutgoingVideoRendererTextureUseCaseFactory,
      UpdateIncomingVideoRendererTextureUseCase.Factory updateIncomingVideoRendererTextureUseCaseFactory,
      SetFocusedIncomingStreamIdUseCase.Factory setFocusedIncomingStreamIdUseCaseFactory) {
    // checkNotNull throws a NullPointerException carrying the quoted message when the module
    // method returns null, because the binding is not marked @Nullable; the twenty-three arguments
    // themselves are not checked here.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideControlLiveSessionViewModelFactory(notificationService, audioLevelTracker, appStateInterpreter, event, eventBoToVoConverter, exceptionToMessageConverter, headsetManager, cameraInfo, cameraZoomController, connectCommunicationServiceUseCase, disconnectCommunicationServiceUseCase, toggleAudioOutputUseCase, enableOutgoingVideoUseCase, disableOutgoingVideoUseCase, subscribeToIncomingVideoUseCase, unsubscribeFromIncomingVideoUseCase, switchVideoFullscreenUseCase, setMediaContentDirectionUseCase, cycleCameraUseCase, markLastErrorAsViewedUseCase, updateOutgoingVideoRendererTextureUseCaseFactory, updateIncomingVideoRendererTextureUseCaseFactory, setFocusedIncomingStreamIdUseCaseFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
