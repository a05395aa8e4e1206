/*
 * Supplies a LeopoldResponseProcessor built from an Android Context. get() takes the Context from
 * its one Provider and passes it to EnterTokenModule.provideLeopoldResponseProcessorImpl through
 * the static proxy. A null result becomes a NullPointerException instead of being returned.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessor;

public final class EnterTokenModule_ProvideLeopoldResponseProcessorImplFactory implements Factory<LeopoldResponseProcessor> {
  private final Provider<Context> contextProvider;

  public EnterTokenModule_ProvideLeopoldResponseProcessorImplFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LeopoldResponseProcessor get() {
    // The Context is fetched from the Provider on every call rather than once at construction.
    return proxyProvideLeopoldResponseProcessorImpl(contextProvider.get());
  }

  public static EnterTokenModule_ProvideLeopoldResponseProcessorImplFactory create(
      Provider<Context> contextProvider) {
    return new EnterTokenModule_ProvideLeopoldResponseProcessorImplFactory(contextProvider);
  }

  /**
   * Callers that already have a Context can use this proxy and skip the Provider.
   */
  public static LeopoldResponseProcessor proxyProvideLeopoldResponseProcessorImpl(Context context) {
    return Preconditions.checkNotNull(EnterTokenModule.provideLeopoldResponseProcessorImpl(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
