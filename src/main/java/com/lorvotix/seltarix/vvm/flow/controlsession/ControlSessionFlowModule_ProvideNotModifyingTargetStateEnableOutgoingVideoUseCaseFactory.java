/*
 * Supplies an EnableOutgoingVideoUseCase to Dagger. It feeds a CommunicationService from the
 * injected provider into the module's static
 * provideNotModifyingTargetStateEnableOutgoingVideoUseCase method and rejects a null result. get
 * resolves the service each time it is called, and the static proxy method builds the use case
 * from a service the caller already has.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory implements Factory<EnableOutgoingVideoUseCase> {
  /**
   * Stored unresolved, so constructing the factory does not yet require a CommunicationService to
   * exist.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public EnableOutgoingVideoUseCase get() {
    // A null from the module method makes checkNotNull throw a NullPointerException with this
    // message rather than returning null.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideNotModifyingTargetStateEnableOutgoingVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory(communicationServiceProvider);
  }

  /**
   * Takes the service directly instead of through the provider, applying the same non-null rule.
   */
  public static EnableOutgoingVideoUseCase proxyProvideNotModifyingTargetStateEnableOutgoingVideoUseCase(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideNotModifyingTargetStateEnableOutgoingVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
