/*
 * Assigns an EnterTokenViewModel to an EnterTokenFragment's viewModel field. injectMembers fetches
 * one model per call from the held provider. The static injectViewModel bypasses any provider, and
 * DaggerEnterTokenComponent calls it directly with its own memoized view model.
 */
package com.lorvotix.seltarix.vvm.screen.login;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EnterTokenFragment_MembersInjector implements MembersInjector<EnterTokenFragment> {
  private final Provider<EnterTokenViewModel> viewModelProvider;

  public EnterTokenFragment_MembersInjector(Provider<EnterTokenViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<EnterTokenFragment> create(
      Provider<EnterTokenViewModel> viewModelProvider) {
    return new EnterTokenFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(EnterTokenFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(EnterTokenFragment instance,
      EnterTokenViewModel viewModel) {
    // This is a direct field write, so viewModel must stay non-private and reachable from this
    // package, and a second injection replaces the first model.
    instance.viewModel = viewModel;
  }
}
