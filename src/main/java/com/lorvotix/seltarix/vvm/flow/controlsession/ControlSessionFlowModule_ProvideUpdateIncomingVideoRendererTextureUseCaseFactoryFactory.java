/*
 * Supplies an UpdateIncomingVideoRendererTextureUseCase.Factory to Dagger, so the object produced
 * is itself a factory type. It passes a CommunicationService from the injected provider to the
 * module's static provideUpdateIncomingVideoRendererTextureUseCaseFactory method and refuses a
 * null result. The static proxy method builds the same thing from a service the caller already
 * holds, with the same check.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideUpdateIncomingVideoRendererTextureUseCaseFactoryFactory implements Factory<UpdateIncomingVideoRendererTextureUseCase.Factory> {
  /**
   * Looked up only when get runs, so building this factory does not need the service.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideUpdateIncomingVideoRendererTextureUseCaseFactoryFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public UpdateIncomingVideoRendererTextureUseCase.Factory get() {
    // Resolves the service, asks the module for the nested Factory, and makes checkNotNull throw a
    // NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideUpdateIncomingVideoRendererTextureUseCaseFactory(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideUpdateIncomingVideoRendererTextureUseCaseFactoryFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideUpdateIncomingVideoRendererTextureUseCaseFactoryFactory(communicationServiceProvider);
  }

  /**
   * Bypasses the provider and the factory instance while keeping the non-null rule.
   */
  public static UpdateIncomingVideoRendererTextureUseCase.Factory proxyProvideUpdateIncomingVideoRendererTextureUseCaseFactory(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideUpdateIncomingVideoRendererTextureUseCaseFactory(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
