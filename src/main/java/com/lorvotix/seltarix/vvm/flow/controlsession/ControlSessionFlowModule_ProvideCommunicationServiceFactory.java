/*
 * Supplies the CommunicationService through the instance method provideCommunicationService of a
 * ControlSessionFlowModule. Each get call resolves three inputs, a
 * CommunicationServiceImplProvider, a LanvarelCommunicationService and a ServiceConfigsStorage,
 * and hands all three to that method. That method decides what to return, and a null result is
 * rejected.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;
import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.CommunicationServiceImplProvider;
import com.lorvotix.seltarix.model.service.LanvarelCommunicationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideCommunicationServiceFactory implements Factory<CommunicationService> {
  /**
   * A module instance rather than its companion, because this provide method is an instance
   * method. It must be non-null for get to work.
   */
  private final ControlSessionFlowModule module;

  /**
   * Yields a CommunicationServiceImplProvider, which becomes the first argument of
   * provideCommunicationService.
   */
  private final Provider<CommunicationServiceImplProvider> openTokCommunicationServiceProvider;

  private final Provider<LanvarelCommunicationService> lanvarelCommunicationServiceProvider;

  private final Provider<ServiceConfigsStorage> serviceConfigsStorageProvider;

  public ControlSessionFlowModule_ProvideCommunicationServiceFactory(
      ControlSessionFlowModule module,
      Provider<CommunicationServiceImplProvider> openTokCommunicationServiceProvider,
      Provider<LanvarelCommunicationService> lanvarelCommunicationServiceProvider,
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider) {
    this.module = module;
    this.openTokCommunicationServiceProvider = openTokCommunicationServiceProvider;
    this.lanvarelCommunicationServiceProvider = lanvarelCommunicationServiceProvider;
    this.serviceConfigsStorageProvider = serviceConfigsStorageProvider;
  }

  @Override
  public CommunicationService get() {
    // Every provider is resolved on each call, in argument order, whatever the module method then
    // does with the results.
    return proxyProvideCommunicationService(module, openTokCommunicationServiceProvider.get(), lanvarelCommunicationServiceProvider.get(), serviceConfigsStorageProvider.get());
  }

  public static ControlSessionFlowModule_ProvideCommunicationServiceFactory create(
      ControlSessionFlowModule module,
      Provider<CommunicationServiceImplProvider> openTokCommunicationServiceProvider,
      Provider<LanvarelCommunicationService> lanvarelCommunicationServiceProvider,
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider) {
    return new ControlSessionFlowModule_ProvideCommunicationServiceFactory(module, openTokCommunicationServiceProvider, lanvarelCommunicationServiceProvider, serviceConfigsStorageProvider);
  }

  public static CommunicationService proxyProvideCommunicationService(ControlSessionFlowModule instance,
      CommunicationServiceImplProvider openTokCommunicationService,
      LanvarelCommunicationService lanvarelCommunicationService,
      ServiceConfigsStorage serviceConfigsStorage) {
    // A null return from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCommunicationService(openTokCommunicationService, lanvarelCommunicationService, serviceConfigsStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
