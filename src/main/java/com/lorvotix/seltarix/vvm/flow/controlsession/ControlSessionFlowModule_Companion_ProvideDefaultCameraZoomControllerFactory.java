/*
 * Supplies a CameraZoomController by passing a SetOutgoingVideoZoomUseCase.Factory, resolved on
 * each get, to the module's provideDefaultCameraZoomController. The static proxy makes that call
 * and refuses a null result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.logic.CameraZoomController;
import com.lorvotix.seltarix.model.core.usecase.SetOutgoingVideoZoomUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideDefaultCameraZoomControllerFactory implements Factory<CameraZoomController> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<SetOutgoingVideoZoomUseCase.Factory> setOutgoingVideoZoomUseCaseFactoryProvider;

  public ControlSessionFlowModule_Companion_ProvideDefaultCameraZoomControllerFactory(
      ControlSessionFlowModule.Companion module,
      Provider<SetOutgoingVideoZoomUseCase.Factory> setOutgoingVideoZoomUseCaseFactoryProvider) {
    this.module = module;
    this.setOutgoingVideoZoomUseCaseFactoryProvider = setOutgoingVideoZoomUseCaseFactoryProvider;
  }

  @Override
  public CameraZoomController get() {
    // The zoom use-case factory is fetched fresh from its provider on every call, and no
    // controller is kept. Repeated calls build a new controller unless scoping elsewhere caches
    // it.
    return proxyProvideDefaultCameraZoomController(module, setOutgoingVideoZoomUseCaseFactoryProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideDefaultCameraZoomControllerFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<SetOutgoingVideoZoomUseCase.Factory> setOutgoingVideoZoomUseCaseFactoryProvider) {
    return new ControlSessionFlowModule_Companion_ProvideDefaultCameraZoomControllerFactory(module, setOutgoingVideoZoomUseCaseFactoryProvider);
  }

  public static CameraZoomController proxyProvideDefaultCameraZoomController(
      ControlSessionFlowModule.Companion instance,
      SetOutgoingVideoZoomUseCase.Factory setOutgoingVideoZoomUseCaseFactory) {
    // A null return from the module becomes a NullPointerException with this message rather than a
    // null controller reaching callers.
    return Preconditions.checkNotNull(instance.provideDefaultCameraZoomController(setOutgoingVideoZoomUseCaseFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
