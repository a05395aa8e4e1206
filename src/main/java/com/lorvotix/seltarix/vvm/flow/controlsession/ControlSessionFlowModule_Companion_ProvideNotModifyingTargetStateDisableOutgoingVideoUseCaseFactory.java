/*
 * Hands Dagger a DisableOutgoingVideoUseCase that the module companion builds from a
 * CommunicationService. get() resolves the service provider on each call and passes the result to
 * the module. The static proxy instead takes a service the caller has already resolved. Both paths
 * throw NullPointerException with the fixed message if the module returns null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory implements Factory<DisableOutgoingVideoUseCase> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Read only inside get(), so the CommunicationService is looked up when a use case is requested
   * rather than when this factory is constructed.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public DisableOutgoingVideoUseCase get() {
    // Provider lookup happens first, then the module call, then the null check; a null from the
    // module becomes a NullPointerException rather than an injected null.
    return Preconditions.checkNotNull(module.provideNotModifyingTargetStateDisableOutgoingVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideNotModifyingTargetStateDisableOutgoingVideoUseCaseFactory(module, communicationServiceProvider);
  }

  /**
   * Same null rule as get() but with no provider involved; the caller supplies both the module
   * instance and the service.
   */
  public static DisableOutgoingVideoUseCase proxyProvideNotModifyingTargetStateDisableOutgoingVideoUseCase(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideNotModifyingTargetStateDisableOutgoingVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
