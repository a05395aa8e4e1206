/*
 * Supplies an OpenTokServiceBinder by passing a Context to the static
 * SeltarixAppModule.provideOpenTokServiceBinder method. No module instance is held because that
 * method is static. The Context comes from a Provider on each get call, or is passed straight to
 * the static proxy. Both paths throw if the module method returns null.
 */
package com.lorvotix.seltarix.application.dagger;

import android.content.Context;

import com.lorvotix.seltarix.model.service.OpenTokServiceBinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeltarixAppModule_ProvideOpenTokServiceBinderFactory implements Factory<OpenTokServiceBinder> {
  private final Provider<Context> contextProvider;

  public SeltarixAppModule_ProvideOpenTokServiceBinderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OpenTokServiceBinder get() {
    // The Context is fetched on every call rather than stored, so this factory keeps no reference
    // to it between calls.
    return Preconditions.checkNotNull(
        SeltarixAppModule.provideOpenTokServiceBinder(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SeltarixAppModule_ProvideOpenTokServiceBinderFactory create(
      Provider<Context> contextProvider) {
    return new SeltarixAppModule_ProvideOpenTokServiceBinderFactory(contextProvider);
  }

  public static OpenTokServiceBinder proxyProvideOpenTokServiceBinder(Context context) {
    return Preconditions.checkNotNull(
        SeltarixAppModule.provideOpenTokServiceBinder(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
