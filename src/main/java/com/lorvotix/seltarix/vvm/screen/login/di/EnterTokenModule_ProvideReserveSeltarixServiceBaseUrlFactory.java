/*
 * Supplies the String that EnterTokenModule.provideReserveSeltarixServiceBaseUrl returns, with no
 * dependencies.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnterTokenModule_ProvideReserveSeltarixServiceBaseUrlFactory implements Factory<String> {
  /**
   * Having nothing to hold, the factory is kept as one shared instance, and create always returns
   * this same object.
   */
  private static final EnterTokenModule_ProvideReserveSeltarixServiceBaseUrlFactory INSTANCE = new EnterTokenModule_ProvideReserveSeltarixServiceBaseUrlFactory();

  @Override
  public String get() {
    // The module method still runs on each call; only the factory object is shared.
    return proxyProvideReserveSeltarixServiceBaseUrl();
  }

  public static EnterTokenModule_ProvideReserveSeltarixServiceBaseUrlFactory create() {
    return INSTANCE;
  }

  public static String proxyProvideReserveSeltarixServiceBaseUrl() {
    return Preconditions.checkNotNull(EnterTokenModule.provideReserveSeltarixServiceBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
