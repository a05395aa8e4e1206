/*
 * Supplies a DisconnectCommunicationServiceUseCase by passing a CommunicationService and a
 * TargetState to the module's provideDisconnectCommunicationServiceUseCase. Providers are kept
 * from construction and only resolved when get runs. The static proxy performs the module call and
 * the null check for get and for any direct caller.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.TargetState;
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideDisconnectCommunicationServiceUseCaseFactory implements Factory<DisconnectCommunicationServiceUseCase> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<CommunicationService> communicationServiceProvider;

  private final Provider<TargetState> targetStateProvider;

  public ControlSessionFlowModule_Companion_ProvideDisconnectCommunicationServiceUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
    this.targetStateProvider = targetStateProvider;
  }

  @Override
  public DisconnectCommunicationServiceUseCase get() {
    // The communication service is resolved first and the target state second. Nothing is stored
    // between calls, so a second get repeats both lookups and the module call.
    return proxyProvideDisconnectCommunicationServiceUseCase(module, communicationServiceProvider.get(), targetStateProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideDisconnectCommunicationServiceUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    return new ControlSessionFlowModule_Companion_ProvideDisconnectCommunicationServiceUseCaseFactory(module, communicationServiceProvider, targetStateProvider);
  }

  public static DisconnectCommunicationServiceUseCase proxyProvideDisconnectCommunicationServiceUseCase(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService,
      TargetState targetState) {
    // The module must return a non-null use case; a null one is turned into a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideDisconnectCommunicationServiceUseCase(communicationService, targetState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
