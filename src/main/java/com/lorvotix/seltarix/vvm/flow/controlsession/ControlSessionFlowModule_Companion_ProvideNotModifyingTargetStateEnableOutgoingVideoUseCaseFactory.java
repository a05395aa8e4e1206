/*
 * Hands Dagger an EnableOutgoingVideoUseCase built by the module companion from a
 * CommunicationService. get() resolves the service through its provider on every call and
 * delegates to the module, while the static proxy accepts a service that is already resolved. Both
 * paths reject a null result from the module by throwing NullPointerException with the fixed
 * message.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory implements Factory<EnableOutgoingVideoUseCase> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Kept as a provider and not as a resolved service, so each get() performs its own lookup at
   * call time.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public EnableOutgoingVideoUseCase get() {
    // The module's result is checked before it is returned, so a null from
    // provideNotModifyingTargetStateEnableOutgoingVideoUseCase surfaces immediately as a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideNotModifyingTargetStateEnableOutgoingVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateEnableOutgoingVideoUseCaseFactory(module, communicationServiceProvider);
  }

  /**
   * Bypasses the stored providers entirely; the caller provides the module and the service
   * directly, and the null check still runs.
   */
  public static EnableOutgoingVideoUseCase proxyProvideNotModifyingTargetStateEnableOutgoingVideoUseCase(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideNotModifyingTargetStateEnableOutgoingVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
