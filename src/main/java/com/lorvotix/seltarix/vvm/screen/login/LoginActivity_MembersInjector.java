/*
 * Assigns an IntentExtrasParser to a LoginActivity's intentExtrasParser field. injectMembers takes
 * one parser per call from the held provider. DaggerEnterTokenComponent instead calls the static
 * injectIntentExtrasParser directly and passes its memoized LoginIntentExtrasParser, which
 * therefore has to be assignable to IntentExtrasParser.
 */
package com.lorvotix.seltarix.vvm.screen.login;

import com.lorvotix.seltarix.vvm.screen.login.deeplink.IntentExtrasParser;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<IntentExtrasParser> intentExtrasParserProvider;

  public LoginActivity_MembersInjector(
      Provider<IntentExtrasParser> intentExtrasParserProvider) {
    this.intentExtrasParserProvider = intentExtrasParserProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<IntentExtrasParser> intentExtrasParserProvider) {
    return new LoginActivity_MembersInjector(intentExtrasParserProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectIntentExtrasParser(instance, intentExtrasParserProvider.get());
  }

  public static void injectIntentExtrasParser(LoginActivity instance,
      IntentExtrasParser intentExtrasParser) {
    // This is a plain field write, so the field must stay visible to this package, and a later
    // injection overwrites the earlier parser.
    instance.intentExtrasParser = intentExtrasParser;
  }
}
