/*
 * Supplies an EventServiceProvider by calling the NetworkModule's provideEventServiceProviderImpl
 * with a ServiceConfigsStorage. On each get call, the instance path pulls that storage from the
 * provider it was built with. The static proxy does the same work for a caller that already holds
 * the module and the storage. Both paths throw on a null result with the same message.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.EventServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideEventServiceProviderImplFactory
    implements Factory<EventServiceProvider> {
  private final NetworkModule module;

  /**
   * This is resolved on every get call, not at construction, so the storage is fetched only when a
   * provider is actually requested.
   */
  private final Provider<ServiceConfigsStorage> serviceConfigsStorageProvider;

  public NetworkModule_ProvideEventServiceProviderImplFactory(
      NetworkModule module, Provider<ServiceConfigsStorage> serviceConfigsStorageProvider) {
    this.module = module;
    this.serviceConfigsStorageProvider = serviceConfigsStorageProvider;
  }

  @Override
  public EventServiceProvider get() {
    // Nothing is cached here, so whether repeated calls share one instance depends only on the
    // module method and on any scoping around this factory.
    return Preconditions.checkNotNull(
        module.provideEventServiceProviderImpl(serviceConfigsStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideEventServiceProviderImplFactory create(
      NetworkModule module, Provider<ServiceConfigsStorage> serviceConfigsStorageProvider) {
    return new NetworkModule_ProvideEventServiceProviderImplFactory(
        module, serviceConfigsStorageProvider);
  }

  /**
   * This skips the Provider wrappers, and the caller must pass a non-null module instance itself.
   */
  public static EventServiceProvider proxyProvideEventServiceProviderImpl(
      NetworkModule instance, ServiceConfigsStorage serviceConfigsStorage) {
    return Preconditions.checkNotNull(
        instance.provideEventServiceProviderImpl(serviceConfigsStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
