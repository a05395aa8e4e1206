/*
 * Builds a CycleCameraUseCase by taking a CommunicationService from its provider and handing it to
 * ControlLiveSessionModule.provideCycleCameraUseCase, rejecting a null result.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.model.core.usecase.CycleCameraUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlLiveSessionModule_ProvideCycleCameraUseCaseFactory implements Factory<CycleCameraUseCase> {
  /**
   * This provider is resolved anew on every get call; the lifetime of the service is set by that
   * provider's scope, not by this class.
   */
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlLiveSessionModule_ProvideCycleCameraUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public CycleCameraUseCase get() {
    // No instance is cached, so two get calls may yield two use cases if the module method builds
    // a new one each time.
    return proxyProvideCycleCameraUseCase(communicationServiceProvider.get());
  }

  public static ControlLiveSessionModule_ProvideCycleCameraUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlLiveSessionModule_ProvideCycleCameraUseCaseFactory(communicationServiceProvider);
  }

  public static CycleCameraUseCase proxyProvideCycleCameraUseCase(
      CommunicationService communicationService) {
    // A null from the module method becomes a NullPointerException with the quoted message.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideCycleCameraUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
