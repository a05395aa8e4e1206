/*
 * Resolves three values on every get() call and passes them to
 * EnterTokenModule.provideSeltarixServiceProviderImpl through the static proxy: the service config
 * storage, a default base URL string and a reserve base URL string. The static create method wraps
 * the constructor. The proxy turns a null module result into a NullPointerException.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage;
import com.lorvotix.seltarix.model.data.transfer.source.network.retrofit.service.login.SeltarixServiceProviderImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds SeltarixServiceProviderImpl from the service config storage and two base URL strings.
 */
public final class EnterTokenModule_ProvideSeltarixServiceProviderImplFactory implements Factory<SeltarixServiceProviderImpl> {
  /**
   * Declared with the read-only ServiceConfigsStorage type, unlike the view model factory, which
   * takes MutableServiceConfigsStorage.
   */
  private final Provider<ServiceConfigsStorage> serviceConfigsStorageProvider;

  /**
   * This field and the next have the same type, Provider<String>, so only their position tells
   * them apart. Swapping them in the constructor, create or proxy would still compile but would
   * pass the default and reserve URLs to the wrong parameters.
   */
  private final Provider<String> defaultSeltarixServiceBaseUrlProvider;

  private final Provider<String> reserveSeltarixServiceBaseUrlProvider;

  public EnterTokenModule_ProvideSeltarixServiceProviderImplFactory(
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider,
      Provider<String> defaultSeltarixServiceBaseUrlProvider,
      Provider<String> reserveSeltarixServiceBaseUrlProvider) {
    this.serviceConfigsStorageProvider = serviceConfigsStorageProvider;
    this.defaultSeltarixServiceBaseUrlProvider = defaultSeltarixServiceBaseUrlProvider;
    this.reserveSeltarixServiceBaseUrlProvider = reserveSeltarixServiceBaseUrlProvider;
  }

  @Override
  public SeltarixServiceProviderImpl get() {
    // Arguments are resolved left to right: storage, then default URL, then reserve URL. An
    // exception from an earlier Provider means the later ones are not called.
    return proxyProvideSeltarixServiceProviderImpl(serviceConfigsStorageProvider.get(), defaultSeltarixServiceBaseUrlProvider.get(), reserveSeltarixServiceBaseUrlProvider.get());
  }

  public static EnterTokenModule_ProvideSeltarixServiceProviderImplFactory create(
      Provider<ServiceConfigsStorage> serviceConfigsStorageProvider,
      Provider<String> defaultSeltarixServiceBaseUrlProvider,
      Provider<String> reserveSeltarixServiceBaseUrlProvider) {
    return new EnterTokenModule_ProvideSeltarixServiceProviderImplFactory(serviceConfigsStorageProvider, defaultSeltarixServiceBaseUrlProvider, reserveSeltarixServiceBaseUrlProvider);
  }

  /**
   * Keep the parameter order storage, default URL, reserve URL in step with the module method,
   * because nothing but order separates the two Strings.
   */
  public static SeltarixServiceProviderImpl proxyProvideSeltarixServiceProviderImpl(
      ServiceConfigsStorage serviceConfigsStorage, String defaultSeltarixServiceBaseUrl,
      String reserveSeltarixServiceBaseUrl) {
    return Preconditions.checkNotNull(EnterTokenModule.provideSeltarixServiceProviderImpl(serviceConfigsStorage, defaultSeltarixServiceBaseUrl, reserveSeltarixServiceBaseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
