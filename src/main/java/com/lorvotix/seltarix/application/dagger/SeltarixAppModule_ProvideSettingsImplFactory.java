/*
 * Supplies Settings by calling provideSettingsImpl on the SeltarixAppModule instance given at
 * creation. The method takes no dependencies, so get and the static proxy differ only in where the
 * module comes from. Both throw if it returns null.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.core.Settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_ProvideSettingsImplFactory implements Factory<Settings> {
  private final SeltarixAppModule module;

  public SeltarixAppModule_ProvideSettingsImplFactory(SeltarixAppModule module) {
    this.module = module;
  }

  @Override
  public Settings get() {
    // Nothing is memoised here, so each get call asks the module again.
    return Preconditions.checkNotNull(
        module.provideSettingsImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SeltarixAppModule_ProvideSettingsImplFactory create(SeltarixAppModule module) {
    return new SeltarixAppModule_ProvideSettingsImplFactory(module);
  }

  public static Settings proxyProvideSettingsImpl(SeltarixAppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSettingsImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
