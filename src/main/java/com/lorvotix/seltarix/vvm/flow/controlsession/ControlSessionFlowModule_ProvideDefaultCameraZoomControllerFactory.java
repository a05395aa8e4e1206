/*
 * Supplies a CameraZoomController by passing the SetOutgoingVideoZoomUseCase.Factory from its
 * single provider to ControlSessionFlowModule.provideDefaultCameraZoomController on every get(),
 * and rejects a null result with NullPointerException. create() wraps the constructor, and the
 * static proxy method makes the same call with an instance already in hand.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.logic.CameraZoomController;
import com.lorvotix.seltarix.model.core.usecase.SetOutgoingVideoZoomUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideDefaultCameraZoomControllerFactory implements Factory<CameraZoomController> {
  private final Provider<SetOutgoingVideoZoomUseCase.Factory> setOutgoingVideoZoomUseCaseFactoryProvider;

  public ControlSessionFlowModule_ProvideDefaultCameraZoomControllerFactory(
      Provider<SetOutgoingVideoZoomUseCase.Factory> setOutgoingVideoZoomUseCaseFactoryProvider) {
    this.setOutgoingVideoZoomUseCaseFactoryProvider = setOutgoingVideoZoomUseCaseFactoryProvider;
  }

  /**
   * The provider is asked once per call and its value is handed over as is. This class keeps
   * nothing between calls.
   */
  @Override
  public CameraZoomController get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideDefaultCameraZoomController(setOutgoingVideoZoomUseCaseFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideDefaultCameraZoomControllerFactory create(
      Provider<SetOutgoingVideoZoomUseCase.Factory> setOutgoingVideoZoomUseCaseFactoryProvider) {
    return new ControlSessionFlowModule_ProvideDefaultCameraZoomControllerFactory(setOutgoingVideoZoomUseCaseFactoryProvider);
  }

  public static CameraZoomController proxyProvideDefaultCameraZoomController(
      SetOutgoingVideoZoomUseCase.Factory setOutgoingVideoZoomUseCaseFactory) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideDefaultCameraZoomController(setOutgoingVideoZoomUseCaseFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
