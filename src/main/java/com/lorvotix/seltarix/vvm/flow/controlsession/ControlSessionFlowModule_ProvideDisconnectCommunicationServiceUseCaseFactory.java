/*
 * Supplies a DisconnectCommunicationServiceUseCase built by
 * ControlSessionFlowModule.provideDisconnectCommunicationServiceUseCase from a
 * CommunicationService and a TargetState. Both come from providers read on each get(), so the use
 * case receives whatever those bindings return at that moment. A null from the module method is
 * turned into NullPointerException, both in get() and in the static proxy method that takes
 * instances directly.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.TargetState;
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideDisconnectCommunicationServiceUseCaseFactory implements Factory<DisconnectCommunicationServiceUseCase> {
  private final Provider<CommunicationService> communicationServiceProvider;

  /**
   * The same TargetState type also feeds the connection-state and outgoing-video factories in this
   * package, so those objects see one state only if this provider returns one shared instance.
   */
  private final Provider<TargetState> targetStateProvider;

  public ControlSessionFlowModule_ProvideDisconnectCommunicationServiceUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
    this.targetStateProvider = targetStateProvider;
  }

  /**
   * The communication service is fetched first, then the target state. This class never caches the
   * pair.
   */
  @Override
  public DisconnectCommunicationServiceUseCase get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideDisconnectCommunicationServiceUseCase(communicationServiceProvider.get(), targetStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideDisconnectCommunicationServiceUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider,
      Provider<TargetState> targetStateProvider) {
    return new ControlSessionFlowModule_ProvideDisconnectCommunicationServiceUseCaseFactory(communicationServiceProvider, targetStateProvider);
  }

  public static DisconnectCommunicationServiceUseCase proxyProvideDisconnectCommunicationServiceUseCase(
      CommunicationService communicationService, TargetState targetState) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideDisconnectCommunicationServiceUseCase(communicationService, targetState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
