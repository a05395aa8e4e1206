/*
 * Yields a LeopoldResponseProcessor built by the module companion from an Android Context. get
 * resolves the Context provider, and then the static proxy calls
 * provideLeopoldResponseProcessorImpl and rejects a null result.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import team.magora.java.network.retrofit.processor.magora.LeopoldResponseProcessor;

public final class EnterTokenModule_Companion_ProvideLeopoldResponseProcessorImplFactory implements Factory<LeopoldResponseProcessor> {
  private final EnterTokenModule.Companion module;

  /**
   * Resolved on every get rather than at construction, so the Context is fetched only when a
   * processor is requested.
   */
  private final Provider<Context> contextProvider;

  public EnterTokenModule_Companion_ProvideLeopoldResponseProcessorImplFactory(
      EnterTokenModule.Companion module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LeopoldResponseProcessor get() {
    return proxyProvideLeopoldResponseProcessorImpl(module, contextProvider.get());
  }

  public static EnterTokenModule_Companion_ProvideLeopoldResponseProcessorImplFactory create(
      EnterTokenModule.Companion module, Provider<Context> contextProvider) {
    return new EnterTokenModule_Companion_ProvideLeopoldResponseProcessorImplFactory(module, contextProvider);
  }

  public static LeopoldResponseProcessor proxyProvideLeopoldResponseProcessorImpl(
      EnterTokenModule.Companion instance, Context context) {
    // The declared result is the LeopoldResponseProcessor type, so callers see only that type even
    // though the companion method is named for an implementation. A null return throws a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideLeopoldResponseProcessorImpl(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
