/*
 * Supplies a SetOutgoingVideoZoomUseCase.Factory to Dagger, so the product is itself a factory
 * type. A CommunicationService from the injected provider is passed to the module's static
 * provideSetOutgoingVideoZoomUseCaseFactory method, and a null result is rejected. The static
 * proxy method builds the same thing from a service the caller already holds.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SetOutgoingVideoZoomUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory implements Factory<SetOutgoingVideoZoomUseCase.Factory> {
  /**
   * Resolved only inside get, which defers the service lookup past construction.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SetOutgoingVideoZoomUseCase.Factory get() {
    // If the module yields null, checkNotNull throws a NullPointerException with this message
    // instead of returning it.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSetOutgoingVideoZoomUseCaseFactory(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideSetOutgoingVideoZoomUseCaseFactoryFactory(communicationServiceProvider);
  }

  /**
   * Bypasses both the factory instance and the provider while keeping the non-null rule.
   */
  public static SetOutgoingVideoZoomUseCase.Factory proxyProvideSetOutgoingVideoZoomUseCaseFactory(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSetOutgoingVideoZoomUseCaseFactory(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
