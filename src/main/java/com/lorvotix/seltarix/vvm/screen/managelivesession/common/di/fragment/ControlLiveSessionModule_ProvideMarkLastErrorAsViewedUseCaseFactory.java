/*
 * Supplies a MarkLastErrorAsViewedUseCase by resolving a CommunicationService and passing it to
 * ControlLiveSessionModule.provideMarkLastErrorAsViewedUseCase. The constructor and create only
 * store the provider; resolution happens in get.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.model.core.usecase.MarkLastErrorAsViewedUseCase;
import com.lorvotix.seltarix.model.service.CommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlLiveSessionModule_ProvideMarkLastErrorAsViewedUseCaseFactory implements Factory<MarkLastErrorAsViewedUseCase> {
  private final Provider<CommunicationService> communicationServiceProvider;

  public ControlLiveSessionModule_ProvideMarkLastErrorAsViewedUseCaseFactory(
      Provider<CommunicationService> communicationServiceProvider) {
    // A null provider is not rejected here; it would surface as a NullPointerException on the
    // first get.
    this.communicationServiceProvider = communicationServiceProvider;
  }

  @Override
  public MarkLastErrorAsViewedUseCase get() {
    // The provider is looked up on every call, so repeated get calls can produce separate use
    // cases if the module method creates new ones.
    return proxyProvideMarkLastErrorAsViewedUseCase(communicationServiceProvider.get());
  }

  public static ControlLiveSessionModule_ProvideMarkLastErrorAsViewedUseCaseFactory create(
      Provider<CommunicationService> communicationServiceProvider) {
    return new ControlLiveSessionModule_ProvideMarkLastErrorAsViewedUseCaseFactory(communicationServiceProvider);
  }

  public static MarkLastErrorAsViewedUseCase proxyProvideMarkLastErrorAsViewedUseCase(
      CommunicationService communicationService) {
    // Null from the module method is turned into a NullPointerException with this message instead
    // of being passed on.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideMarkLastErrorAsViewedUseCase(communicationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
