/*
 * Supplies an AppStateInterpreter from a static method on SeltarixAppModule. The factory has no
 * fields, so one shared instance serves every caller. create returns that shared instance, and get
 * calls the static proxy, which produces a new call to the module method each time.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_ProvideAppStateInterpreterFactory implements Factory<AppStateInterpreter> {
  /**
   * Built once when the class loads; create always returns this object instead of allocating a new
   * factory.
   */
  private static final SeltarixAppModule_ProvideAppStateInterpreterFactory INSTANCE = new SeltarixAppModule_ProvideAppStateInterpreterFactory();

  @Override
  public AppStateInterpreter get() {
    return proxyProvideAppStateInterpreter();
  }

  public static SeltarixAppModule_ProvideAppStateInterpreterFactory create() {
    return INSTANCE;
  }

  public static AppStateInterpreter proxyProvideAppStateInterpreter() {
    // Calls the static method on SeltarixAppModule, so no module instance is needed. A null
    // result throws.
    return Preconditions.checkNotNull(SeltarixAppModule.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
