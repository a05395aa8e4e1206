/*
 * Supplies an AppLaunchTriggerManager by passing the MutableUserStorage from its provider to
 * provideDefaultAppLaunchTriggerManager on a held SeltarixAppModule.Companion object. The storage
 * is looked up at get() time, not when the factory is created, so the provider may be wired before
 * its value exists. Nothing is cached here; each get() builds through the module again, and a null
 * result raises a NullPointerException with the fixed message.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.application.AppLaunchTriggerManager;
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeltarixAppModule_Companion_ProvideDefaultAppLaunchTriggerManagerFactory implements Factory<AppLaunchTriggerManager> {
  private final SeltarixAppModule.Companion module;

  private final Provider<MutableUserStorage> mutableUserStorageProvider;

  public SeltarixAppModule_Companion_ProvideDefaultAppLaunchTriggerManagerFactory(
      SeltarixAppModule.Companion module,
      Provider<MutableUserStorage> mutableUserStorageProvider) {
    this.module = module;
    this.mutableUserStorageProvider = mutableUserStorageProvider;
  }

  @Override
  public AppLaunchTriggerManager get() {
    return Preconditions.checkNotNull(module.provideDefaultAppLaunchTriggerManager(mutableUserStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SeltarixAppModule_Companion_ProvideDefaultAppLaunchTriggerManagerFactory create(
      SeltarixAppModule.Companion module,
      Provider<MutableUserStorage> mutableUserStorageProvider) {
    return new SeltarixAppModule_Companion_ProvideDefaultAppLaunchTriggerManagerFactory(module, mutableUserStorageProvider);
  }

  /**
   * Skips the provider lookup for a caller that already has the storage, keeping the same null
   * check.
   */
  public static AppLaunchTriggerManager proxyProvideDefaultAppLaunchTriggerManager(
      SeltarixAppModule.Companion instance, MutableUserStorage mutableUserStorage) {
    return Preconditions.checkNotNull(instance.provideDefaultAppLaunchTriggerManager(mutableUserStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
