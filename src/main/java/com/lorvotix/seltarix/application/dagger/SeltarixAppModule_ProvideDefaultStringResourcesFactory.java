/*
 * Supplies StringResources by calling provideDefaultStringResources on a held SeltarixAppModule.
 * create builds a new factory for the given module, and get passes that module to the static
 * proxy. The proxy calls the module and rejects a null result.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.application.StringResources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unlike the shared-instance factories, this one holds an SeltarixAppModule instance, because
 * provideDefaultStringResources is an instance method.
 */
public final class SeltarixAppModule_ProvideDefaultStringResourcesFactory implements Factory<StringResources> {
  /**
   * Kept for the factory's lifetime, and provideDefaultStringResources runs on it once per get.
   */
  private final SeltarixAppModule module;

  public SeltarixAppModule_ProvideDefaultStringResourcesFactory(SeltarixAppModule module) {
    this.module = module;
  }

  @Override
  public StringResources get() {
    return proxyProvideDefaultStringResources(module);
  }

  public static SeltarixAppModule_ProvideDefaultStringResourcesFactory create(
      SeltarixAppModule module) {
    return new SeltarixAppModule_ProvideDefaultStringResourcesFactory(module);
  }

  public static StringResources proxyProvideDefaultStringResources(SeltarixAppModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDefaultStringResources(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
