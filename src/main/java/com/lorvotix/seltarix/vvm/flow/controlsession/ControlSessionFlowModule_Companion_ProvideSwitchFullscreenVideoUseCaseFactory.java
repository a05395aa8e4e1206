/*
 * Supplies a SwitchVideoFullscreenUseCase built by the module companion from a
 * CommunicationService, although the module method is named provideSwitchFullscreenVideoUseCase.
 * get() resolves the service provider on each call and delegates. The static proxy takes an
 * already-resolved service. Both throw NullPointerException with the fixed message on a null
 * result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideSwitchFullscreenVideoUseCaseFactory implements Factory<SwitchVideoFullscreenUseCase> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Looked up inside get() only, so creating this factory does not resolve the service.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideSwitchFullscreenVideoUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SwitchVideoFullscreenUseCase get() {
    // A null from the module never reaches the caller; checkNotNull throws NullPointerException
    // instead.
    return Preconditions.checkNotNull(module.provideSwitchFullscreenVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideSwitchFullscreenVideoUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideSwitchFullscreenVideoUseCaseFactory(module, communicationServiceProvider);
  }

  /**
   * Static path with no provider; the caller passes the module instance and service, and the null
   * check still applies.
   */
  public static SwitchVideoFullscreenUseCase proxyProvideSwitchFullscreenVideoUseCase(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideSwitchFullscreenVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
