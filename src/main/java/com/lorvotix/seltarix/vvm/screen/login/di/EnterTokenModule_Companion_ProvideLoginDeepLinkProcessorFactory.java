/*
 * Produces the LoginDeepLinkProcessor for the login flow. get obtains a MutableUserStorage from
 * its provider and passes it to the companion's provideLoginDeepLinkProcessor, and a null result
 * is rejected.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.core.storage.MutableUserStorage;
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginDeepLinkProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnterTokenModule_Companion_ProvideLoginDeepLinkProcessorFactory implements Factory<LoginDeepLinkProcessor> {
  private final EnterTokenModule.Companion module;

  /**
   * The factory keeps the Provider, not a storage instance, so the storage is looked up afresh on
   * each get call.
   */
  private final Provider<MutableUserStorage> userStorageProvider;

  public EnterTokenModule_Companion_ProvideLoginDeepLinkProcessorFactory(
      EnterTokenModule.Companion module, Provider<MutableUserStorage> userStorageProvider) {
    this.module = module;
    this.userStorageProvider = userStorageProvider;
  }

  @Override
  public LoginDeepLinkProcessor get() {
    return proxyProvideLoginDeepLinkProcessor(module, userStorageProvider.get());
  }

  public static EnterTokenModule_Companion_ProvideLoginDeepLinkProcessorFactory create(
      EnterTokenModule.Companion module, Provider<MutableUserStorage> userStorageProvider) {
    return new EnterTokenModule_Companion_ProvideLoginDeepLinkProcessorFactory(module, userStorageProvider);
  }

  /**
   * Accepts a storage already in hand, which lets the processor be built without a Provider.
   */
  public static LoginDeepLinkProcessor proxyProvideLoginDeepLinkProcessor(
      EnterTokenModule.Companion instance, MutableUserStorage userStorage) {
    // A null processor from the companion is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLoginDeepLinkProcessor(userStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
