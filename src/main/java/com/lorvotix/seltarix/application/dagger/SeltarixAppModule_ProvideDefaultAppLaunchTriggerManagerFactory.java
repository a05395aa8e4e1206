/*
 * Supplies an AppLaunchTriggerManager by passing a MutableUserStorage to the static
 * SeltarixAppModule.provideDefaultAppLaunchTriggerManager. No module instance is stored. The
 * factory holds only the storage provider, resolves it on each get, and hands the result to the
 * static proxy, which calls the module and rejects a null manager.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.application.AppLaunchTriggerManager;
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeltarixAppModule_ProvideDefaultAppLaunchTriggerManagerFactory implements Factory<AppLaunchTriggerManager> {
  /**
   * Asked for a MutableUserStorage on every get, so each manager request also goes through this
   * provider.
   */
  private final Provider<MutableUserStorage> mutableUserStorageProvider;

  public SeltarixAppModule_ProvideDefaultAppLaunchTriggerManagerFactory(
      Provider<MutableUserStorage> mutableUserStorageProvider) {
    this.mutableUserStorageProvider = mutableUserStorageProvider;
  }

  @Override
  public AppLaunchTriggerManager get() {
    // The storage is obtained before the module method runs, because the proxy takes the storage
    // value itself.
    return proxyProvideDefaultAppLaunchTriggerManager(mutableUserStorageProvider.get());
  }

  public static SeltarixAppModule_ProvideDefaultAppLaunchTriggerManagerFactory create(
      Provider<MutableUserStorage> mutableUserStorageProvider) {
    return new SeltarixAppModule_ProvideDefaultAppLaunchTriggerManagerFactory(mutableUserStorageProvider);
  }

  public static AppLaunchTriggerManager proxyProvideDefaultAppLaunchTriggerManager(
      MutableUserStorage mutableUserStorage) {
    // Calls the module statically, since there is no module field. A null manager causes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(SeltarixAppModule.provideDefaultAppLaunchTriggerManager(mutableUserStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
