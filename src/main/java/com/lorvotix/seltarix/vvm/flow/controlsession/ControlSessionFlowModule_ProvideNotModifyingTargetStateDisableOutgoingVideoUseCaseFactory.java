/*
 * Supplies a DisableOutgoingVideoUseCase to Dagger. It passes a CommunicationService taken from
 * the injected provider to the module's static
 * provideNotModifyingTargetStateDisableOutgoingVideoUseCase method and refuses a null result.
 * Factory instances come from create or the constructor, and get resolves the service again on
 * each call.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory implements Factory<DisableOutgoingVideoUseCase> {
  /**
   * Kept as a Provider rather than a resolved service, so the lookup is deferred until get runs
   * instead of happening at construction.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public DisableOutgoingVideoUseCase get() {
    // If the module method returns null, checkNotNull throws a NullPointerException carrying this
    // message instead of passing null on.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideNotModifyingTargetStateDisableOutgoingVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory(communicationServiceProvider);
  }

  /**
   * Skips the factory object and the provider; the caller hands in a service it already holds,
   * with the same null check.
   */
  public static DisableOutgoingVideoUseCase proxyProvideNotModifyingTargetStateDisableOutgoingVideoUseCase(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideNotModifyingTargetStateDisableOutgoingVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
