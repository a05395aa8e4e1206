/*
 * Supplies a SetFocusedIncomingStreamIdUseCase.Factory to Dagger, so what this class produces is
 * itself a factory type. It passes a CommunicationService from the injected provider to the
 * module's static provideSetFocusedIncomingStreamIdUseCaseFactory method and rejects a null
 * result. The static proxy method does the same with a service the caller already holds.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory implements Factory<SetFocusedIncomingStreamIdUseCase.Factory> {
  /**
   * Left unresolved until get runs, so building this object does not yet require a
   * CommunicationService.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SetFocusedIncomingStreamIdUseCase.Factory get() {
    // Resolves the service, asks the module for the nested Factory, and makes checkNotNull throw a
    // NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSetFocusedIncomingStreamIdUseCaseFactory(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory(communicationServiceProvider);
  }

  /**
   * Direct route that skips the provider; the caller supplies the service and the same null check
   * applies.
   */
  public static SetFocusedIncomingStreamIdUseCase.Factory proxyProvideSetFocusedIncomingStreamIdUseCaseFactory(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSetFocusedIncomingStreamIdUseCaseFactory(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
