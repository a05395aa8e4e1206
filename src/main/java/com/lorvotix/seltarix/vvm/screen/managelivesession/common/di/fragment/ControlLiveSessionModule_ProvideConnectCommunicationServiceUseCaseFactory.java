/*
 * Supplies a ConnectCommunicationServiceUseCase for injection. Each get() asks the
 * CommunicationService provider for a service and passes it to the module's static
 * provideConnectCommunicationServiceUseCase method. The static proxy method makes the same call
 * for a caller that already holds the service.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.model.core.usecase.ConnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlLiveSessionModule_ProvideConnectCommunicationServiceUseCaseFactory implements Factory<ConnectCommunicationServiceUseCase> {
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlLiveSessionModule_ProvideConnectCommunicationServiceUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public ConnectCommunicationServiceUseCase get() {
    // The provider is queried on every call and nothing is cached here. If the module method
    // returns null, checkNotNull throws a NullPointerException with the message below, so
    // injection fails at this point instead of passing null on.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideConnectCommunicationServiceUseCase(communicationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlLiveSessionModule_ProvideConnectCommunicationServiceUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlLiveSessionModule_ProvideConnectCommunicationServiceUseCaseFactory(communicationServiceProvider);
  }

  /**
   * Skips the provider lookup but keeps the same null check, so it behaves like get() with the
   * service supplied directly.
   */
  public static ConnectCommunicationServiceUseCase proxyProvideConnectCommunicationServiceUseCase(
      CommunicationService communicationService) {
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideConnectCommunicationServiceUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
