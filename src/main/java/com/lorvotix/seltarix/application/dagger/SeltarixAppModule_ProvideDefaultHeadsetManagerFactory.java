/*
 * Supplies a HeadsetManager by passing a Context to the static
 * SeltarixAppModule.provideDefaultHeadsetManager. The factory holds only a Context provider. It
 * resolves that provider on each get and passes the Context to the static proxy, which calls the
 * module and throws if the result is null.
 */
package com.lorvotix.seltarix.application.dagger;

import android.content.Context;

import com.lorvotix.seltarix.data.misc.HeadsetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeltarixAppModule_ProvideDefaultHeadsetManagerFactory implements Factory<HeadsetManager> {
  /**
   * The only field; it is queried on every get, so the Context is looked up per request.
   */
  private final Provider<Context> contextProvider;

  public SeltarixAppModule_ProvideDefaultHeadsetManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HeadsetManager get() {
    // The Context is fetched before the module method is called.
    return proxyProvideDefaultHeadsetManager(contextProvider.get());
  }

  public static SeltarixAppModule_ProvideDefaultHeadsetManagerFactory create(
      Provider<Context> contextProvider) {
    return new SeltarixAppModule_ProvideDefaultHeadsetManagerFactory(contextProvider);
  }

  public static HeadsetManager proxyProvideDefaultHeadsetManager(Context context) {
    // The static module call needs no module instance; a null HeadsetManager causes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(SeltarixAppModule.provideDefaultHeadsetManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
