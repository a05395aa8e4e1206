/*
 * Supplies a DefaultStorage by calling provideDefaultStorage on a held
 * SeltarixAppModule.Companion. get passes the module to the static proxy, create makes a new
 * factory for a given module, and a null result from the module raises an exception instead of
 * reaching the caller.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.data.storage.memory.DefaultStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_Companion_ProvideDefaultStorageFactory implements Factory<DefaultStorage> {
  /**
   * Held for the lifetime of the factory and used on each get; no DefaultStorage is stored here.
   */
  private final SeltarixAppModule.Companion module;

  public SeltarixAppModule_Companion_ProvideDefaultStorageFactory(
      SeltarixAppModule.Companion module) {
    this.module = module;
  }

  @Override
  public DefaultStorage get() {
    return proxyProvideDefaultStorage(module);
  }

  public static SeltarixAppModule_Companion_ProvideDefaultStorageFactory create(
      SeltarixAppModule.Companion module) {
    return new SeltarixAppModule_Companion_ProvideDefaultStorageFactory(module);
  }

  public static DefaultStorage proxyProvideDefaultStorage(SeltarixAppModule.Companion instance) {
    // checkNotNull throws a NullPointerException with this message if provideDefaultStorage
    // returns null.
    return Preconditions.checkNotNull(instance.provideDefaultStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
