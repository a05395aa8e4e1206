/*
 * Supplies UpdateOutgoingVideoRendererTextureUseCase.Factory objects to Dagger by delegating to
 * ControlSessionFlowModule's provider method. Each get call resolves a CommunicationService,
 * passes it to that method and throws NullPointerException with the given message if the result is
 * null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory implements Factory<UpdateOutgoingVideoRendererTextureUseCase.Factory> {
  /**
   * Resolved on every get call rather than at construction, so a service is only fetched when a
   * factory is requested.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public UpdateOutgoingVideoRendererTextureUseCase.Factory get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideUpdateOutgoingVideoRendererTextureUseCaseFactory(communicationServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the provider and calls nothing on it.
   */
  public static ControlSessionFlowModule_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideUpdateOutgoingVideoRendererTextureUseCaseFactoryFactory(communicationServiceProvider);
  }

  /**
   * Skips the provider for callers that already hold a CommunicationService and keeps the same
   * null check.
   */
  public static UpdateOutgoingVideoRendererTextureUseCase.Factory proxyProvideUpdateOutgoingVideoRendererTextureUseCaseFactory(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideUpdateOutgoingVideoRendererTextureUseCaseFactory(communicationService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
