/*
 * Supplies four fields of a ControlLiveSessionFragment: view utilities, its own view-model factory
 * type, the provider of communication-service views and an RxPermissions instance. The constructor
 * or create stores the Providers. injectMembers then calls get() on each in the order the fields
 * are declared and passes the value to a static setter that writes the fragment's field. It
 * mirrors the fullscreen fragment's injector with a different view-model factory type, and here
 * the RxPermissions field is named rxPermissions rather than permissionManager.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession;

import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider;
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.vm.ControlLiveSessionViewModelFactory;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

import team.magora.android.util.ViewUtils;

@SuppressWarnings("set-injected")
public final class ControlLiveSessionFragment_MembersInjector
    implements MembersInjector<ControlLiveSessionFragment> {
  private final Provider<ViewUtils> viewUtilsProvider;

  private final Provider<ControlLiveSessionViewModelFactory> viewModelFactoryProvider;

  private final Provider<CommunicationServiceViewProvider> communicationServiceViewProvider;

  private final Provider<RxPermissions> rxPermissionsProvider;

  public ControlLiveSessionFragment_MembersInjector(Provider<ViewUtils> viewUtilsProvider,
      Provider<ControlLiveSessionViewModelFactory> viewModelFactoryProvider,
      Provider<CommunicationServiceViewProvider> communicationServiceViewProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    this.viewUtilsProvider = viewUtilsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.communicationServiceViewProvider = communicationServiceViewProvider;
    this.rxPermissionsProvider = rxPermissionsProvider;
  }

  public static MembersInjector<ControlLiveSessionFragment> create(
      Provider<ViewUtils> viewUtilsProvider,
      Provider<ControlLiveSessionViewModelFactory> viewModelFactoryProvider,
      Provider<CommunicationServiceViewProvider> communicationServiceViewProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    return new ControlLiveSessionFragment_MembersInjector(viewUtilsProvider, viewModelFactoryProvider, communicationServiceViewProvider, rxPermissionsProvider);
  }

  @Override
  public void injectMembers(ControlLiveSessionFragment instance) {
    injectViewUtils(instance, viewUtilsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectCommunicationServiceViewProvider(instance, communicationServiceViewProvider.get());
    // This is the last assignment. If this get() throws, the three fields set by the earlier
    // setters keep their new values.
    injectRxPermissions(instance, rxPermissionsProvider.get());
  }

  /**
   * Like the other setters, it overwrites whatever the field held. Calling injectMembers twice
   * replaces every dependency with a fresh get() result.
   */
  public static void injectViewUtils(ControlLiveSessionFragment instance, ViewUtils viewUtils) {
    instance.viewUtils = viewUtils;
  }

  public static void injectViewModelFactory(ControlLiveSessionFragment instance,
      ControlLiveSessionViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectCommunicationServiceViewProvider(ControlLiveSessionFragment instance,
      CommunicationServiceViewProvider communicationServiceViewProvider) {
    instance.communicationServiceViewProvider = communicationServiceViewProvider;
  }

  public static void injectRxPermissions(ControlLiveSessionFragment instance,
      RxPermissions rxPermissions) {
    instance.rxPermissions = rxPermissions;
  }
}
