/*
 * Supplies a SwitchVideoFullscreenUseCase to Dagger through the module's static
 * provideSwitchFullscreenVideoUseCase method. The method name orders its words differently from
 * the type it returns. A CommunicationService comes from the injected provider in get or from the
 * caller in the static proxy method, and null results are rejected on both paths.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.SwitchVideoFullscreenUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideSwitchFullscreenVideoUseCaseFactory implements Factory<SwitchVideoFullscreenUseCase> {
  /**
   * Not resolved at construction; get pulls the service from it on each call.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideSwitchFullscreenVideoUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public SwitchVideoFullscreenUseCase get() {
    // A null from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSwitchFullscreenVideoUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideSwitchFullscreenVideoUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideSwitchFullscreenVideoUseCaseFactory(communicationServiceProvider);
  }

  public static SwitchVideoFullscreenUseCase proxyProvideSwitchFullscreenVideoUseCase(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideSwitchFullscreenVideoUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
