/*
 * Supplies a DefaultStorage from the static SeltarixAppModule.provideDefaultStorage. Because the
 * factory has no fields, create hands out one shared instance. get calls the static proxy, and the
 * proxy turns a null result into an exception.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.data.storage.memory.DefaultStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_ProvideDefaultStorageFactory implements Factory<DefaultStorage> {
  /**
   * Built once at class load; every create returns this same object.
   */
  private static final SeltarixAppModule_ProvideDefaultStorageFactory INSTANCE = new SeltarixAppModule_ProvideDefaultStorageFactory();

  @Override
  public DefaultStorage get() {
    return proxyProvideDefaultStorage();
  }

  public static SeltarixAppModule_ProvideDefaultStorageFactory create() {
    return INSTANCE;
  }

  public static DefaultStorage proxyProvideDefaultStorage() {
    // A null from the static provideDefaultStorage raises a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(SeltarixAppModule.provideDefaultStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
