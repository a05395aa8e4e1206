/*
 * Supplies a DisableOutgoingVideoUseCase via the module's
 * provideModifyingTargetStateDisableOutgoingVideoUseCase, given a CommunicationService and a
 * TargetState. The constructor and create only store providers. get resolves both and delegates to
 * the static proxy, which calls the module and rejects null. The result has the type that the
 * ConnectionStateManager factory in this package requests as its last dependency.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.TargetState;
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideModifyingTargetStateDisableOutgoingVideoUseCaseFactory implements Factory<DisableOutgoingVideoUseCase> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<CommunicationService> communicationServiceProvider;

  private final Provider<TargetState> targetStateProvider;

  public ControlSessionFlowModule_Companion_ProvideModifyingTargetStateDisableOutgoingVideoUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
    this.targetStateProvider = targetStateProvider;
  }

  @Override
  public DisableOutgoingVideoUseCase get() {
    // The communication service is resolved before the target state. Nothing is retained, so each
    // call runs both lookups and the module method again.
    return proxyProvideModifyingTargetStateDisableOutgoingVideoUseCase(module, communicationServiceProvider.get(), targetStateProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideModifyingTargetStateDisableOutgoingVideoUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    return new ControlSessionFlowModule_Companion_ProvideModifyingTargetStateDisableOutgoingVideoUseCaseFactory(module, communicationServiceProvider, targetStateProvider);
  }

  public static DisableOutgoingVideoUseCase proxyProvideModifyingTargetStateDisableOutgoingVideoUseCase(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService,
      TargetState targetState) {
    // Turns a null module result into a NullPointerException with this message, so a
    // DisableOutgoingVideoUseCase is always non-null when returned.
    return Preconditions.checkNotNull(instance.provideModifyingTargetStateDisableOutgoingVideoUseCase(communicationService, targetState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
