/*
 * Sets three fields of a ControlSettingsFragment: its view-model factory, RxPermissions and
 * PreferenceBean. injectMembers takes one value from each provider stored at construction and
 * passes it to a static setter. DaggerControlSettingsComponent calls the same static setters
 * directly with values it resolves itself, bypassing the providers. Because the setters assign the
 * fields directly, those fields must be visible from this package.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ControlSettingsFragment_MembersInjector implements MembersInjector<ControlSettingsFragment> {
  private final Provider<ControlSettingsViewModelFactory> viewModelFactoryProvider;

  private final Provider<RxPermissions> rxPermissionsProvider;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  public ControlSettingsFragment_MembersInjector(
      Provider<ControlSettingsViewModelFactory> viewModelFactoryProvider,
      Provider<RxPermissions> rxPermissionsProvider,
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.rxPermissionsProvider = rxPermissionsProvider;
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  public static MembersInjector<ControlSettingsFragment> create(
      Provider<ControlSettingsViewModelFactory> viewModelFactoryProvider,
      Provider<RxPermissions> rxPermissionsProvider,
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new ControlSettingsFragment_MembersInjector(viewModelFactoryProvider, rxPermissionsProvider, preferenceBeanProvider);
  }

  @Override
  public void injectMembers(ControlSettingsFragment instance) {
    // Each provider is asked right before its write, in this order. If a provider throws, the
    // fields after it stay unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectRxPermissions(instance, rxPermissionsProvider.get());
    injectPreferenceBean(instance, preferenceBeanProvider.get());
  }

  public static void injectViewModelFactory(ControlSettingsFragment instance,
      ControlSettingsViewModelFactory viewModelFactory) {
    // Plain assignment with no check, so a null argument is stored as is; the same holds for the
    // two setters below.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectRxPermissions(ControlSettingsFragment instance,
      RxPermissions rxPermissions) {
    instance.rxPermissions = rxPermissions;
  }

  public static void injectPreferenceBean(ControlSettingsFragment instance,
      PreferenceBean preferenceBean) {
    instance.preferenceBean = preferenceBean;
  }
}
