/*
 * Supplies an UnsubscribeFromIncomingVideoUseCase by handing a CommunicationService, fetched from
 * its provider on each request, to the instance method provideUnsubscribeFromIncomingVideoUseCase
 * of a ControlSessionFlowModule.Companion, and rejects a null result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.usecase.UnsubscribeFromIncomingVideoUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideUnsubscribeFromIncomingVideoUseCaseFactory implements Factory<UnsubscribeFromIncomingVideoUseCase> {
  /**
   * The receiver for the provide call, reused on every get. It must be non-null, because the proxy
   * method dereferences it.
   */
  private final ControlSessionFlowModule.Companion module;

  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideUnsubscribeFromIncomingVideoUseCaseFactory(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    this.module = module;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public UnsubscribeFromIncomingVideoUseCase get() {
    // The service is resolved before the companion method runs, so a failure in its provider
    // surfaces first.
    return proxyProvideUnsubscribeFromIncomingVideoUseCase(module, communicationServiceProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideUnsubscribeFromIncomingVideoUseCaseFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideUnsubscribeFromIncomingVideoUseCaseFactory(module, communicationServiceProvider);
  }

  public static UnsubscribeFromIncomingVideoUseCase proxyProvideUnsubscribeFromIncomingVideoUseCase(
      ControlSessionFlowModule.Companion instance,
      CommunicationService communicationService) {
    // checkNotNull throws NullPointerException with this message when the companion method returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(instance.provideUnsubscribeFromIncomingVideoUseCase(communicationService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
