/*
 * Fills four fields of a ControlLiveSessionFullscreenFragment: view utilities, its view-model
 * factory, the provider of communication-service views and an RxPermissions instance. Providers
 * are captured once, when the injector is built through the constructor or create. injectMembers
 * reads each one and passes the value to the static setter for that field. The setters write the
 * fragment's fields directly with no checks, so the fragment can rely on these fields only after
 * injectMembers has returned.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession;

import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider;
import com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen.controllivesession.vm.ControlLiveSessionFullscreenViewModelFactory;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

import javax.inject.Provider;

import team.magora.android.util.ViewUtils;

@SuppressWarnings("set-injected")
public final class ControlLiveSessionFullscreenFragment_MembersInjector
    implements MembersInjector<ControlLiveSessionFullscreenFragment> {
  private final Provider<ViewUtils> viewUtilsProvider;

  private final Provider<ControlLiveSessionFullscreenViewModelFactory> viewModelFactoryProvider;

  private final Provider<CommunicationServiceViewProvider> commServiceViewProvider;

  /**
   * Supplies the RxPermissions object that injectPermissionManager stores in the fragment's
   * permissionManager field; the field name on the fragment differs from the type name.
   */
  private final Provider<RxPermissions> permissionManagerProvider;

  public ControlLiveSessionFullscreenFragment_MembersInjector(
      Provider<ViewUtils> viewUtilsProvider,
      Provider<ControlLiveSessionFullscreenViewModelFactory> viewModelFactoryProvider,
      Provider<CommunicationServiceViewProvider> commServiceViewProvider,
      Provider<RxPermissions> permissionManagerProvider) {
    this.viewUtilsProvider = viewUtilsProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.commServiceViewProvider = commServiceViewProvider;
    this.permissionManagerProvider = permissionManagerProvider;
  }

  public static MembersInjector<ControlLiveSessionFullscreenFragment> create(
      Provider<ViewUtils> viewUtilsProvider,
      Provider<ControlLiveSessionFullscreenViewModelFactory> viewModelFactoryProvider,
      Provider<CommunicationServiceViewProvider> commServiceViewProvider,
      Provider<RxPermissions> permissionManagerProvider) {
    return new ControlLiveSessionFullscreenFragment_MembersInjector(viewUtilsProvider, viewModelFactoryProvider, commServiceViewProvider, permissionManagerProvider);
  }

  @Override
  public void injectMembers(ControlLiveSessionFullscreenFragment instance) {
    // Each get() is resolved at injection time rather than when the injector is built. An unscoped
    // binding therefore hands this fragment its own new instance, while a scoped one returns the
    // shared object.
    injectViewUtils(instance, viewUtilsProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectCommServiceViewProvider(instance, commServiceViewProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
  }

  public static void injectViewUtils(ControlLiveSessionFullscreenFragment instance,
      ViewUtils viewUtils) {
    instance.viewUtils = viewUtils;
  }

  public static void injectViewModelFactory(ControlLiveSessionFullscreenFragment instance,
      ControlLiveSessionFullscreenViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectCommServiceViewProvider(ControlLiveSessionFullscreenFragment instance,
      CommunicationServiceViewProvider commServiceViewProvider) {
    instance.commServiceViewProvider = commServiceViewProvider;
  }

  public static void injectPermissionManager(ControlLiveSessionFullscreenFragment instance,
      RxPermissions permissionManager) {
    instance.permissionManager = permissionManager;
  }
}
