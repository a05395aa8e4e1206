package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ToggleAudioOutputUseCase to Dagger. It passes a CommunicationService from the
 * injected provider to the module's static provideToggleAudioOutputUseCase method and refuses a
 * null result. The static proxy method builds the use case from a service the caller already
 * holds, with the same check.
 */
public final class ControlSessionFlowModule_ProvideToggleAudioOutputUseCaseFactory implements Factory<ToggleAudioOutputUseCase> {
  /**
   * Resolved lazily, inside get, so the factory can be built before a service is available.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_ProvideToggleAudioOutputUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public ToggleAudioOutputUseCase get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideToggleAudioOutputUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideToggleAudioOutputUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_ProvideToggleAudioOutputUseCaseFactory(communicationServiceProvider);
  }

  /**
   * Skips the provider and the factory instance; the caller supplies the service.
   */
  public static ToggleAudioOutputUseCase proxyProvideToggleAudioOutputUseCase(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideToggleAudioOutputUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
