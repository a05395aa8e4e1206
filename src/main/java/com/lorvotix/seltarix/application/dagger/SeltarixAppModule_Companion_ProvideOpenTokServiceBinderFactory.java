/*
 * Supplies an OpenTokServiceBinder by calling provideOpenTokServiceBinder on a held
 * SeltarixAppModule.Companion with a Context. The Context is fetched from an injected Provider
 * each time get runs, then passed with the module to the static proxy. The proxy calls the module
 * method and turns a null result into an exception.
 */
package com.lorvotix.seltarix.application.dagger;

import android.content.Context;

import com.lorvotix.seltarix.model.service.OpenTokServiceBinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeltarixAppModule_Companion_ProvideOpenTokServiceBinderFactory implements Factory<OpenTokServiceBinder> {
  private final SeltarixAppModule.Companion module;

  /**
   * Supplies the Context argument; it is called on every get, not once at construction.
   */
  private final Provider<Context> contextProvider;

  public SeltarixAppModule_Companion_ProvideOpenTokServiceBinderFactory(
      SeltarixAppModule.Companion module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OpenTokServiceBinder get() {
    // Resolves the Context first, so a failure in the context provider stops the call before the
    // module method runs.
    return proxyProvideOpenTokServiceBinder(module, contextProvider.get());
  }

  public static SeltarixAppModule_Companion_ProvideOpenTokServiceBinderFactory create(
      SeltarixAppModule.Companion module, Provider<Context> contextProvider) {
    return new SeltarixAppModule_Companion_ProvideOpenTokServiceBinderFactory(module, contextProvider);
  }

  public static OpenTokServiceBinder proxyProvideOpenTokServiceBinder(
      SeltarixAppModule.Companion instance, Context context) {
    // checkNotNull raises a NullPointerException with this message when the module returns a null
    // binder.
    return Preconditions.checkNotNull(instance.provideOpenTokServiceBinder(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
