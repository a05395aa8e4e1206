/*
 * Supplies a SubscribeToIncomingVideoUseCase to Dagger. It gives a CommunicationService from the
 * injected provider to the module's static provideSubscribeToIncomingVideoUseCase method and
 * refuses a null result. get fetches the service again on each call, and the static proxy method
 * takes a service the caller already has.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideSubscribeToIncomingVideoUseCaseFactory implements Factory<SubscribeToIncomingVideoUseCase> {
  /**
   * Held as a Provider so the service is looked up when get runs, not when the factory is built.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideSubscribeToIncomingVideoUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SubscribeToIncomingVideoUseCase get() {
    // checkNotNull converts a null from the module into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSubscribeToIncomingVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideSubscribeToIncomingVideoUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideSubscribeToIncomingVideoUseCaseFactory(communicationServiceProvider);
  }

  /**
   * Caller-supplied service path, with the same null rejection as get.
   */
  public static SubscribeToIncomingVideoUseCase proxyProvideSubscribeToIncomingVideoUseCase(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSubscribeToIncomingVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
