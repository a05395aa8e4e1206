/*
 * Supplies a GlobalAppState by calling provideDefaultGlobalAppState on a held
 * SeltarixAppModule.Companion. create builds a factory around the module, and get routes through
 * the static proxy. The proxy can also be called directly with any module instance, and it throws
 * instead of returning null.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.data.GlobalAppState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_Companion_ProvideDefaultGlobalAppStateFactory implements Factory<GlobalAppState> {
  /**
   * This is the only state the factory holds; each get calls the module again rather than caching
   * a value.
   */
  private final SeltarixAppModule.Companion module;

  public SeltarixAppModule_Companion_ProvideDefaultGlobalAppStateFactory(
      SeltarixAppModule.Companion module) {
    this.module = module;
  }

  @Override
  public GlobalAppState get() {
    return proxyProvideDefaultGlobalAppState(module);
  }

  public static SeltarixAppModule_Companion_ProvideDefaultGlobalAppStateFactory create(
      SeltarixAppModule.Companion module) {
    return new SeltarixAppModule_Companion_ProvideDefaultGlobalAppStateFactory(module);
  }

  public static GlobalAppState proxyProvideDefaultGlobalAppState(
      SeltarixAppModule.Companion instance) {
    // A null from the module fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideDefaultGlobalAppState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
