/*
 * Supplies a LoginDeepLinkProcessor built from the mutable user storage. get() resolves the
 * storage from its single Provider on every call and hands it to
 * EnterTokenModule.provideLoginDeepLinkProcessor via the static proxy. The module's result passes
 * through checkNotNull, so a null result throws instead of reaching the caller.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.model.core.storage.MutableUserStorage;
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginDeepLinkProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnterTokenModule_ProvideLoginDeepLinkProcessorFactory implements Factory<LoginDeepLinkProcessor> {
  private final Provider<MutableUserStorage> userStorageProvider;

  public EnterTokenModule_ProvideLoginDeepLinkProcessorFactory(
      Provider<MutableUserStorage> userStorageProvider) {
    this.userStorageProvider = userStorageProvider;
  }

  @Override
  public LoginDeepLinkProcessor get() {
    // The storage is resolved at call time, not when the factory is built, so it does not need to
    // exist before get() is called.
    return proxyProvideLoginDeepLinkProcessor(userStorageProvider.get());
  }

  public static EnterTokenModule_ProvideLoginDeepLinkProcessorFactory create(
      Provider<MutableUserStorage> userStorageProvider) {
    return new EnterTokenModule_ProvideLoginDeepLinkProcessorFactory(userStorageProvider);
  }

  /**
   * The parameter type MutableUserStorage must match the type that the module method accepts.
   */
  public static LoginDeepLinkProcessor proxyProvideLoginDeepLinkProcessor(
      MutableUserStorage userStorage) {
    return Preconditions.checkNotNull(EnterTokenModule.provideLoginDeepLinkProcessor(userStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
