/*
 * Creates the LoginIntentExtrasParser by resolving a DeepLinkProcessor and passing it to the
 * companion's provideLoginIntentExtrasParser, rejecting a null result. The dependency is requested
 * as the general DeepLinkProcessor type, so the parser receives whatever the graph binds to that
 * type.
 */
package com.lorvotix.seltarix.vvm.screen.login.di;

import com.lorvotix.seltarix.vvm.screen.login.deeplink.DeepLinkProcessor;
import com.lorvotix.seltarix.vvm.screen.login.deeplink.LoginIntentExtrasParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnterTokenModule_Companion_ProvideLoginIntentExtrasParserFactory implements Factory<LoginIntentExtrasParser> {
  private final EnterTokenModule.Companion module;

  private final Provider<DeepLinkProcessor> deepLinkProcessorProvider;

  public EnterTokenModule_Companion_ProvideLoginIntentExtrasParserFactory(
      EnterTokenModule.Companion module, Provider<DeepLinkProcessor> deepLinkProcessorProvider) {
    this.module = module;
    this.deepLinkProcessorProvider = deepLinkProcessorProvider;
  }

  @Override
  public LoginIntentExtrasParser get() {
    // The DeepLinkProcessor is fetched on each call, just before the companion is invoked.
    return proxyProvideLoginIntentExtrasParser(module, deepLinkProcessorProvider.get());
  }

  public static EnterTokenModule_Companion_ProvideLoginIntentExtrasParserFactory create(
      EnterTokenModule.Companion module, Provider<DeepLinkProcessor> deepLinkProcessorProvider) {
    return new EnterTokenModule_Companion_ProvideLoginIntentExtrasParserFactory(module, deepLinkProcessorProvider);
  }

  public static LoginIntentExtrasParser proxyProvideLoginIntentExtrasParser(
      EnterTokenModule.Companion instance, DeepLinkProcessor deepLinkProcessor) {
    // Throws a NullPointerException with this message if the companion returns null.
    return Preconditions.checkNotNull(instance.provideLoginIntentExtrasParser(deepLinkProcessor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
