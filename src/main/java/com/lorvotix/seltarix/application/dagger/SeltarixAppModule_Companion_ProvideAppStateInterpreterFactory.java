/*
 * Exposes provideAppStateInterpreter of a held SeltarixAppModule.Companion object as a provider
 * that needs no other dependencies. Each get() calls the module method afresh, so repeated calls
 * share an instance only if the module returns one or a caching wrapper is placed around this
 * factory.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_Companion_ProvideAppStateInterpreterFactory implements Factory<AppStateInterpreter> {
  private final SeltarixAppModule.Companion module;

  public SeltarixAppModule_Companion_ProvideAppStateInterpreterFactory(
      SeltarixAppModule.Companion module) {
    this.module = module;
  }

  @Override
  public AppStateInterpreter get() {
    return Preconditions.checkNotNull(module.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SeltarixAppModule_Companion_ProvideAppStateInterpreterFactory create(
      SeltarixAppModule.Companion module) {
    return new SeltarixAppModule_Companion_ProvideAppStateInterpreterFactory(module);
  }

  public static AppStateInterpreter proxyProvideAppStateInterpreter(
      SeltarixAppModule.Companion instance) {
    // Direct form for a caller holding the companion object; a null result still fails.
    return Preconditions.checkNotNull(instance.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
