/*
 * Builds the SeltarixServiceProviderImpl from a ServiceConfigsStorage plus two base URL strings,
 * one default and one reserve. get resolves the storage and then each URL, in that order. The
 * static proxy passes all three to the companion's provideSeltarixServiceProviderImpl and rejects
 * a null result.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnterTokenModule_Companion_ProvideSeltarixServiceProviderImplFactory implements Factory<SeltarixServiceProviderImpl> {
  private final EnterTokenModule.Companion module;

  /**
   * Requested as ServiceConfigsStorage, not the MutableServiceConfigsStorage type that the
   * ViewModel factory takes.
   */
  private final Provider<ServiceConfigsStorage> serviceConfigsStorageProvider;

  /**
   * The two URL providers share the type Provider<String>, so only argument position tells them
   * apart. Swapping them in the constructor, create or proxy call still compiles and silently
   * exchanges the default and reserve URLs.
   */
  private final Provider<String> defaultSeltarixServiceBaseUrlProvider;

  private final Provider<String> reserveSeltarixServiceBaseUrlProvider;

  public EnterTokenModule_Companion_ProvideSeltarixServiceProviderImplFactory(
      EnterTokenModule.Companion module,
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider,
      Provider<String> defaultSeltarixServiceBaseUrlProvider,
      Provider<String> reserveSeltarixServiceBaseUrlProvider) {
    this.module = module;
    this.serviceConfigsStorageProvider = serviceConfigsStorageProvider;
    this.defaultSeltarixServiceBaseUrlProvider = defaultSeltarixServiceBaseUrlProvider;
    this.reserveSeltarixServiceBaseUrlProvider = reserveSeltarixServiceBaseUrlProvider;
  }

  @Override
  public SeltarixServiceProviderImpl get() {
    // Arguments stay in the order storage, default URL, reserve URL, to match the proxy's
    // parameters.
    return proxyProvideSeltarixServiceProviderImpl(module, serviceConfigsStorageProvider.get(), defaultSeltarixServiceBaseUrlProvider.get(), reserveSeltarixServiceBaseUrlProvider.get());
  }

  public static EnterTokenModule_Companion_ProvideSeltarixServiceProviderImplFactory create(
      EnterTokenModule.Companion module,
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider,
      Provider<String> defaultSeltarixServiceBaseUrlProvider,
      Provider<String> reserveSeltarixServiceBaseUrlProvider) {
    return new EnterTokenModule_Companion_ProvideSeltarixServiceProviderImplFactory(module, serviceConfigsStorageProvider, defaultSeltarixServiceBaseUrlProvider, reserveSeltarixServiceBaseUrlProvider);
  }

  public static SeltarixServiceProviderImpl proxyProvideSeltarixServiceProviderImpl(
      EnterTokenModule.Companion instance, ServiceConfigsStorage serviceConfigsStorage,
      String defaultSeltarixServiceBaseUrl, String reserveSeltarixServiceBaseUrl) {
    // Throws a NullPointerException with this message if the companion yields null.
    return Preconditions.checkNotNull(instance.provideSeltarixServiceProviderImpl(serviceConfigsStorage, defaultSeltarixServiceBaseUrl, reserveSeltarixServiceBaseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
