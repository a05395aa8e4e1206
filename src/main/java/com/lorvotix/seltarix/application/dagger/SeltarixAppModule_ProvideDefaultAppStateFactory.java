/*
 * Supplies an AppState from the static SeltarixAppModule.provideDefaultAppState through one
 * shared, stateless factory instance. create returns that instance, and get calls the static
 * proxy, which rejects a null result.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.data.AppState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_ProvideDefaultAppStateFactory implements Factory<AppState> {
  /**
   * Created once at class load and returned by every create call.
   */
  private static final SeltarixAppModule_ProvideDefaultAppStateFactory INSTANCE = new SeltarixAppModule_ProvideDefaultAppStateFactory();

  @Override
  public AppState get() {
    return proxyProvideDefaultAppState();
  }

  public static SeltarixAppModule_ProvideDefaultAppStateFactory create() {
    return INSTANCE;
  }

  public static AppState proxyProvideDefaultAppState() {
    // Uses the static module method, so no module instance is involved; a null result throws a
    // NullPointerException.
    return Preconditions.checkNotNull(SeltarixAppModule.provideDefaultAppState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
