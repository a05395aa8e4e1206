/*
 * Supplies the default service base URL as an injectable String by asking the module companion's
 * provideDefaultSeltarixServiceBaseUrl and refusing a null answer; get and the static proxy both
 * end in that single call.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnterTokenModule_Companion_ProvideDefaultSeltarixServiceBaseUrlFactory implements Factory<String> {
  private final EnterTokenModule.Companion module;

  public EnterTokenModule_Companion_ProvideDefaultSeltarixServiceBaseUrlFactory(
      EnterTokenModule.Companion module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideDefaultSeltarixServiceBaseUrl(module);
  }

  public static EnterTokenModule_Companion_ProvideDefaultSeltarixServiceBaseUrlFactory create(
      EnterTokenModule.Companion module) {
    return new EnterTokenModule_Companion_ProvideDefaultSeltarixServiceBaseUrlFactory(module);
  }

  public static String proxyProvideDefaultSeltarixServiceBaseUrl(
      EnterTokenModule.Companion instance) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the
    // companion returns null, so no null URL reaches consumers.
    return Preconditions.checkNotNull(instance.provideDefaultSeltarixServiceBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
