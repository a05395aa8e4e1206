/*
 * Supplies a SetFocusedIncomingStreamIdUseCase.Factory, so what Dagger injects is itself a factory
 * for the use case, which the module companion builds from a CommunicationService. get() resolves
 * the service provider on every call and delegates to the module. The static proxy takes an
 * already-resolved service. Both paths throw NullPointerException with the fixed message when the
 * module returns null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SetFocusedIncomingStreamIdUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory implements Factory<SetFocusedIncomingStreamIdUseCase.Factory> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Held as a provider so the service is fetched only when get() is called, not at construction.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SetFocusedIncomingStreamIdUseCase.Factory get() {
    // Returns the nested Factory type from the module unchanged, apart from the null check, which
    // fails with NullPointerException.
    return Preconditions.checkNotNull(module.provideSetFocusedIncomingStreamIdUseCaseFactory(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideSetFocusedIncomingStreamIdUseCaseFactoryFactory(module, communicationServiceProvider);
  }

  /**
   * Static path with no provider lookup; the caller hands in both the module and the service, and
   * a null result still throws.
   */
  public static SetFocusedIncomingStreamIdUseCase.Factory proxyProvideSetFocusedIncomingStreamIdUseCaseFactory(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideSetFocusedIncomingStreamIdUseCaseFactory(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
