/*
 * Supplies an UnsubscribeFromIncomingVideoUseCase to Dagger. It hands a CommunicationService from
 * the injected provider to the module's static provideUnsubscribeFromIncomingVideoUseCase method
 * and rejects a null result. get resolves the service on each call, and the static proxy method
 * accepts one the caller already holds.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideUnsubscribeFromIncomingVideoUseCaseFactory implements Factory<UnsubscribeFromIncomingVideoUseCase> {
  /**
   * Kept unresolved so constructing the factory does not require the service yet.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideUnsubscribeFromIncomingVideoUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public UnsubscribeFromIncomingVideoUseCase get() {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // rather than passing null on.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideUnsubscribeFromIncomingVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideUnsubscribeFromIncomingVideoUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideUnsubscribeFromIncomingVideoUseCaseFactory(communicationServiceProvider);
  }

  /**
   * Direct path for a caller that already has the service; the same non-null rule applies.
   */
  public static UnsubscribeFromIncomingVideoUseCase proxyProvideUnsubscribeFromIncomingVideoUseCase(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideUnsubscribeFromIncomingVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
