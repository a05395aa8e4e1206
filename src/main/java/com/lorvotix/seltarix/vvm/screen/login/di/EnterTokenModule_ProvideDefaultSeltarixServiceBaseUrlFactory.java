/*
 * Returns the default service base URL from the static
 * EnterTokenModule.provideDefaultSeltarixServiceBaseUrl, which is a separate method from the
 * companion one used by the other default-URL factory.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnterTokenModule_ProvideDefaultSeltarixServiceBaseUrlFactory implements Factory<String> {
  /**
   * The factory holds no state, so one shared instance serves every create call.
   */
  private static final EnterTokenModule_ProvideDefaultSeltarixServiceBaseUrlFactory INSTANCE = new EnterTokenModule_ProvideDefaultSeltarixServiceBaseUrlFactory();

  @Override
  public String get() {
    return proxyProvideDefaultSeltarixServiceBaseUrl();
  }

  public static EnterTokenModule_ProvideDefaultSeltarixServiceBaseUrlFactory create() {
    return INSTANCE;
  }

  public static String proxyProvideDefaultSeltarixServiceBaseUrl() {
    // A null URL is rejected with a NullPointerException.
    return Preconditions.checkNotNull(EnterTokenModule.provideDefaultSeltarixServiceBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
