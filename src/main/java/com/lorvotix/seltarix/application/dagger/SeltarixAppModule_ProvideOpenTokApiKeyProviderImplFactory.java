/*
 * Supplies an OpenTokApiKeyProvider by calling provideOpenTokApiKeyProviderImpl on a held
 * SeltarixAppModule and passing it a ServiceConfigsStorage. The factory combines a module instance
 * with a storage provider. On each get it resolves the storage first, then passes the module and
 * the storage to the static proxy. The proxy calls the module method and rejects a null result.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.core.OpenTokApiKeyProvider;
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeltarixAppModule_ProvideOpenTokApiKeyProviderImplFactory implements Factory<OpenTokApiKeyProvider> {
  /**
   * The instance whose provideOpenTokApiKeyProviderImpl runs on every get.
   */
  private final SeltarixAppModule module;

  /**
   * Queried on each get, so every request for the key provider also resolves a
   * ServiceConfigsStorage.
   */
  private final Provider<ServiceConfigsStorage> serviceConfigsStorageProvider;

  public SeltarixAppModule_ProvideOpenTokApiKeyProviderImplFactory(SeltarixAppModule module,
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider) {
    this.module = module;
    this.serviceConfigsStorageProvider = serviceConfigsStorageProvider;
  }

  @Override
  public OpenTokApiKeyProvider get() {
    // The storage is obtained before the module method runs, because the proxy takes the storage
    // value rather than its provider.
    return proxyProvideOpenTokApiKeyProviderImpl(module, serviceConfigsStorageProvider.get());
  }

  public static SeltarixAppModule_ProvideOpenTokApiKeyProviderImplFactory create(
      SeltarixAppModule module,
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider) {
    return new SeltarixAppModule_ProvideOpenTokApiKeyProviderImplFactory(module, serviceConfigsStorageProvider);
  }

  public static OpenTokApiKeyProvider proxyProvideOpenTokApiKeyProviderImpl(
      SeltarixAppModule instance, ServiceConfigsStorage serviceConfigsStorage) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // get never returns null.
    return Preconditions.checkNotNull(instance.provideOpenTokApiKeyProviderImpl(serviceConfigsStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
