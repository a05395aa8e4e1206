/*
 * Mirrors the incoming-texture factory for the outgoing side. Each get call pulls a
 * CommunicationService from its provider and passes it to the Companion's
 * provideUpdateOutgoingVideoRendererTextureUseCaseFactory. It then returns the resulting
 * UpdateOutgoingVideoRendererTextureUseCase.Factory after a non-null check.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory implements Factory<UpdateOutgoingVideoRendererTextureUseCase.Factory> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Queried once per get call and never at construction, so creating this factory does not build a
   * CommunicationService.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public UpdateOutgoingVideoRendererTextureUseCase.Factory get() {
    // Delegates to the static proxy, so code that already holds a companion and a service reaches
    // the same checked path without a Provider.
    return proxyProvideUpdateOutgoingVideoRendererTextureUseCaseFactory(module, communicationServiceProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory(module, communicationServiceProvider);
  }

  public static UpdateOutgoingVideoRendererTextureUseCase.Factory proxyProvideUpdateOutgoingVideoRendererTextureUseCaseFactory(
      ControlSessionFlowModule.Companion instance,
      CommunicationService communicationService) {
    // Throws NullPointerException with this message if the companion returns null, so the Factory
    // handed out is never null.
    return Preconditions.checkNotNull(instance.provideUpdateOutgoingVideoRendererTextureUseCaseFactory(communicationService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
