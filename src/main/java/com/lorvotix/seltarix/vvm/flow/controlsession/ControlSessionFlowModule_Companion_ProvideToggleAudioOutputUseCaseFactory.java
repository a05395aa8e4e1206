/*
 * Hands Dagger a ToggleAudioOutputUseCase built by the module companion from a
 * CommunicationService. get() resolves the service through its provider on every call and passes
 * it to provideToggleAudioOutputUseCase. The static proxy accepts a service the caller has already
 * resolved. Both paths throw NullPointerException with the fixed message when the module yields
 * null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideToggleAudioOutputUseCaseFactory implements Factory<ToggleAudioOutputUseCase> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Kept as a provider so the service is fetched at get() time rather than when the factory is
   * constructed.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideToggleAudioOutputUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public ToggleAudioOutputUseCase get() {
    // Provider first, module second, null check last; a null use case becomes a
    // NullPointerException instead of being injected.
    return Preconditions.checkNotNull(module.provideToggleAudioOutputUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideToggleAudioOutputUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideToggleAudioOutputUseCaseFactory(module, communicationServiceProvider);
  }

  /**
   * Static route with no provider lookup and the same null rule as get().
   */
  public static ToggleAudioOutputUseCase proxyProvideToggleAudioOutputUseCase(
      ControlSessionFlowModule.Companion instance, CommunicationService communicationService) {
    return Preconditions.checkNotNull(instance.provideToggleAudioOutputUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
