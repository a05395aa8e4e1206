/*
 * Hands Dagger a SubscribeToIncomingVideoUseCase that the module companion creates from a
 * CommunicationService. get() obtains the service from its provider on each call, then passes it
 * to provideSubscribeToIncomingVideoUseCase. The static proxy takes a service the caller already
 * holds. Both paths throw NullPointerException with the fixed message if the module returns null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SubscribeToIncomingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideSubscribeToIncomingVideoUseCaseFactory implements Factory<SubscribeToIncomingVideoUseCase> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Not resolved in the constructor; each get() asks the provider, so the lookup happens at
   * request time.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideSubscribeToIncomingVideoUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SubscribeToIncomingVideoUseCase get() {
    // The service lookup runs first, then the module call, then the null check that converts a
    // null into a NullPointerException.
    return Preconditions.checkNotNull(module.provideSubscribeToIncomingVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideSubscribeToIncomingVideoUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideSubscribeToIncomingVideoUseCaseFactory(module, communicationServiceProvider);
  }

  /**
   * Skips the provider; useful where a CommunicationService is already in hand, with the same null
   * rule as get().
   */
  public static SubscribeToIncomingVideoUseCase proxyProvideSubscribeToIncomingVideoUseCase(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideSubscribeToIncomingVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
