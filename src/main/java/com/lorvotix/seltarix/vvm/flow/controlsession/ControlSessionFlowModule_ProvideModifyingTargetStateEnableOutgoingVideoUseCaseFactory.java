/*
 * Supplies the EnableOutgoingVideoUseCase that
 * ControlSessionFlowModule.provideModifyingTargetStateEnableOutgoingVideoUseCase builds from a
 * CommunicationService and a TargetState, both read from providers on each get(). Its return type
 * matches the fourth provider of the ConnectionStateManager factory, so this factory can feed that
 * one. A null result throws NullPointerException in get() and in the static proxy method alike.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.TargetState;
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideModifyingTargetStateEnableOutgoingVideoUseCaseFactory implements Factory<EnableOutgoingVideoUseCase> {
  private final Provider<CommunicationService> communicationServiceProvider;

  private final Provider<TargetState> targetStateProvider;

  public ControlSessionFlowModule_ProvideModifyingTargetStateEnableOutgoingVideoUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
    this.targetStateProvider = targetStateProvider;
  }

  /**
   * Reads its providers in the same order as the disable factory. The two factories are
   * independent objects and share a TargetState only if its provider returns the same instance to
   * both.
   */
  @Override
  public EnableOutgoingVideoUseCase get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideModifyingTargetStateEnableOutgoingVideoUseCase(communicationServiceProvider.get(), targetStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideModifyingTargetStateEnableOutgoingVideoUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    return new ControlSessionFlowModule_ProvideModifyingTargetStateEnableOutgoingVideoUseCaseFactory(communicationServiceProvider, targetStateProvider);
  }

  public static EnableOutgoingVideoUseCase proxyProvideModifyingTargetStateEnableOutgoingVideoUseCase(
      CommunicationService communicationService, TargetState targetState) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideModifyingTargetStateEnableOutgoingVideoUseCase(communicationService, targetState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
