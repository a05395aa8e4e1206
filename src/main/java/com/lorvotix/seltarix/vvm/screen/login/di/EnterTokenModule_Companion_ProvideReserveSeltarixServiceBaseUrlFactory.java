/*
 * Supplies the reserve service base URL as an injectable String from the companion's
 * provideReserveSeltarixServiceBaseUrl. It binds a second String, which the
 * SeltarixServiceProviderImpl factory receives separately from the default one.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnterTokenModule_Companion_ProvideReserveSeltarixServiceBaseUrlFactory implements Factory<String> {
  private final EnterTokenModule.Companion module;

  public EnterTokenModule_Companion_ProvideReserveSeltarixServiceBaseUrlFactory(
      EnterTokenModule.Companion module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideReserveSeltarixServiceBaseUrl(module);
  }

  public static EnterTokenModule_Companion_ProvideReserveSeltarixServiceBaseUrlFactory create(
      EnterTokenModule.Companion module) {
    return new EnterTokenModule_Companion_ProvideReserveSeltarixServiceBaseUrlFactory(module);
  }

  public static String proxyProvideReserveSeltarixServiceBaseUrl(
      EnterTokenModule.Companion instance) {
    // A null from the companion is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideReserveSeltarixServiceBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
