/*
 * Supplies an AppState by calling provideDefaultAppState on a held SeltarixAppModule.Companion,
 * which lets a Dagger graph request it through the Factory interface. create wraps the given
 * module in a new factory, get forwards to the static proxy, and the proxy turns a null result
 * into an exception.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.data.AppState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_Companion_ProvideDefaultAppStateFactory implements Factory<AppState> {
  /**
   * The module whose provideDefaultAppState runs on every get call; the factory keeps no result
   * between calls.
   */
  private final SeltarixAppModule.Companion module;

  public SeltarixAppModule_Companion_ProvideDefaultAppStateFactory(
      SeltarixAppModule.Companion module) {
    this.module = module;
  }

  @Override
  public AppState get() {
    return proxyProvideDefaultAppState(module);
  }

  public static SeltarixAppModule_Companion_ProvideDefaultAppStateFactory create(
      SeltarixAppModule.Companion module) {
    return new SeltarixAppModule_Companion_ProvideDefaultAppStateFactory(module);
  }

  public static AppState proxyProvideDefaultAppState(SeltarixAppModule.Companion instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so get never hands back null.
    return Preconditions.checkNotNull(instance.provideDefaultAppState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
