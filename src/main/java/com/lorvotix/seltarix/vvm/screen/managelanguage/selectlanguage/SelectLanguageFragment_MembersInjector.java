/*
 * Writes the view-model factory and RxPermissions into a SelectLanguageFragment by assigning its
 * fields directly, so those fields must be reachable from this package. injectMembers draws one
 * value from each provider per call, factory first. The two static helpers let a component pass
 * values it has already built, as DaggerSelectLanguageComponent does.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectLanguageFragment_MembersInjector implements MembersInjector<SelectLanguageFragment> {
  private final Provider<SelectLanguageViewModelFactory> viewModelFactoryProvider;

  private final Provider<RxPermissions> rxPermissionsProvider;

  public SelectLanguageFragment_MembersInjector(
      Provider<SelectLanguageViewModelFactory> viewModelFactoryProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.rxPermissionsProvider = rxPermissionsProvider;
  }

  public static MembersInjector<SelectLanguageFragment> create(
      Provider<SelectLanguageViewModelFactory> viewModelFactoryProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    return new SelectLanguageFragment_MembersInjector(viewModelFactoryProvider, rxPermissionsProvider);
  }

  @Override
  public void injectMembers(SelectLanguageFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectRxPermissions(instance, rxPermissionsProvider.get());
  }

  /**
   * Plain assignment with no null check; a null argument is stored as is.
   */
  public static void injectViewModelFactory(SelectLanguageFragment instance,
      SelectLanguageViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectRxPermissions(SelectLanguageFragment instance, RxPermissions rxPermissions) {
    instance.rxPermissions = rxPermissions;
  }
}
