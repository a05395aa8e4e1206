/*
 * Supplies a SetOutgoingVideoZoomUseCase.Factory built by the module companion from a
 * CommunicationService; the injected value is a factory for the zoom use case, not the use case
 * itself. get() resolves the service provider per call and delegates. The static proxy skips
 * providers and takes the service directly. Both throw NullPointerException with the fixed message
 * on a null result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SetOutgoingVideoZoomUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory implements Factory<SetOutgoingVideoZoomUseCase.Factory> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Resolved lazily inside get(), so this factory can be built before the service is available.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SetOutgoingVideoZoomUseCase.Factory get() {
    // Null from provideSetOutgoingVideoZoomUseCaseFactory is turned into a NullPointerException
    // here rather than reaching the injection site.
    return Preconditions.checkNotNull(module.provideSetOutgoingVideoZoomUseCaseFactory(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory(module, communicationServiceProvider);
  }

  /**
   * Same null rule as get(), with the service and module instance supplied by the caller.
   */
  public static SetOutgoingVideoZoomUseCase.Factory proxyProvideSetOutgoingVideoZoomUseCaseFactory(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideSetOutgoingVideoZoomUseCaseFactory(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
