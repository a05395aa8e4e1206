/*
 * Supplies a HeadsetManager by calling provideDefaultHeadsetManager on a held
 * SeltarixAppModule.Companion and passing it a Context. The Context comes from an injected
 * Provider at the moment get is called, then goes to the static proxy, which calls the module and
 * rejects a null result.
 */
package com.lorvotix.seltarix.application.dagger;

import android.content.Context;

import com.lorvotix.seltarix.data.misc.HeadsetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeltarixAppModule_Companion_ProvideDefaultHeadsetManagerFactory implements Factory<HeadsetManager> {
  private final SeltarixAppModule.Companion module;

  /**
   * Queried once per get, so every HeadsetManager request also triggers a fresh Context lookup
   * through this provider.
   */
  private final Provider<Context> contextProvider;

  public SeltarixAppModule_Companion_ProvideDefaultHeadsetManagerFactory(
      SeltarixAppModule.Companion module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HeadsetManager get() {
    // The Context is resolved before the module method runs, because the proxy takes a Context
    // value rather than the provider.
    return proxyProvideDefaultHeadsetManager(module, contextProvider.get());
  }

  public static SeltarixAppModule_Companion_ProvideDefaultHeadsetManagerFactory create(
      SeltarixAppModule.Companion module, Provider<Context> contextProvider) {
    return new SeltarixAppModule_Companion_ProvideDefaultHeadsetManagerFactory(module, contextProvider);
  }

  public static HeadsetManager proxyProvideDefaultHeadsetManager(
      SeltarixAppModule.Companion instance, Context context) {
    // A null HeadsetManager from the module causes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDefaultHeadsetManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
