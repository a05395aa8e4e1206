/*
 * Supplies a LoginIntentExtrasParser that wraps a DeepLinkProcessor. The factory depends on the
 * DeepLinkProcessor type, not on LoginDeepLinkProcessor, so it takes whatever value is bound to
 * that type. get() resolves the processor on every call and passes it to
 * EnterTokenModule.provideLoginIntentExtrasParser through the static proxy, and a null result
 * throws NullPointerException.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.vvm.screen.login.deeplink.DeepLinkProcessor;
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginIntentExtrasParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnterTokenModule_ProvideLoginIntentExtrasParserFactory implements Factory<LoginIntentExtrasParser> {
  private final Provider<DeepLinkProcessor> deepLinkProcessorProvider;

  public EnterTokenModule_ProvideLoginIntentExtrasParserFactory(
      Provider<DeepLinkProcessor> deepLinkProcessorProvider) {
    this.deepLinkProcessorProvider = deepLinkProcessorProvider;
  }

  @Override
  public LoginIntentExtrasParser get() {
    // A new processor value is requested on every call, so how many parsers share one processor
    // depends on that Provider.
    return proxyProvideLoginIntentExtrasParser(deepLinkProcessorProvider.get());
  }

  public static EnterTokenModule_ProvideLoginIntentExtrasParserFactory create(
      Provider<DeepLinkProcessor> deepLinkProcessorProvider) {
    return new EnterTokenModule_ProvideLoginIntentExtrasParserFactory(deepLinkProcessorProvider);
  }

  public static LoginIntentExtrasParser proxyProvideLoginIntentExtrasParser(
      DeepLinkProcessor deepLinkProcessor) {
    return Preconditions.checkNotNull(EnterTokenModule.provideLoginIntentExtrasParser(deepLinkProcessor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
