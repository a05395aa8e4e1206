/*
 * Sets five fields of a ManageLiveSessionActivity: the view-model factory, a toolbar manager, an
 * app-state observer, the connection-state manager and the communication service. The injector
 * holds one Provider per field, given to the constructor or to create in that order. injectMembers
 * walks them in the same order, calling get() on each and passing the result to a static setter
 * that assigns the field. It shares three dependency types with the fullscreen activity's injector
 * and adds the toolbar manager and app-state observer. Nothing is injected until injectMembers is
 * called.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal;

import com.lorvotix.seltarix.model.service.AppStateObserver;
import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.ConnectionStateManager;
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import team.magora.android.util.instance.ToolbarManager;

@SuppressWarnings("set-injected")
public final class ManageLiveSessionActivity_MembersInjector implements MembersInjector<ManageLiveSessionActivity> {
  private final Provider<ManageLiveSessionViewModelFactory> viewModelFactoryProvider;

  private final Provider<ToolbarManager> toolbarManagerProvider;

  private final Provider<AppStateObserver> appStateObserverProvider;

  private final Provider<ConnectionStateManager> connectionStateManagerProvider;

  private final Provider<CommunicationService> communicationServiceProvider;

  public ManageLiveSessionActivity_MembersInjector(
      Provider<ManageLiveSessionViewModelFactory> viewModelFactoryProvider,
      Provider<ToolbarManager> toolbarManagerProvider,
      Provider<AppStateObserver> appStateObserverProvider,
      Provider<ConnectionStateManager> connectionStateManagerProvider,
      Provider<CommunicationService> communicationServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.toolbarManagerProvider = toolbarManagerProvider;
    this.appStateObserverProvider = appStateObserverProvider;
    this.connectionStateManagerProvider = connectionStateManagerProvider;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  public static MembersInjector<ManageLiveSessionActivity> create(
      Provider<ManageLiveSessionViewModelFactory> viewModelFactoryProvider,
      Provider<ToolbarManager> toolbarManagerProvider,
      Provider<AppStateObserver> appStateObserverProvider,
      Provider<ConnectionStateManager> connectionStateManagerProvider,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ManageLiveSessionActivity_MembersInjector(viewModelFactoryProvider, toolbarManagerProvider, appStateObserverProvider, connectionStateManagerProvider, communicationServiceProvider);
  }

  @Override
  public void injectMembers(ManageLiveSessionActivity instance) {
    // Values are taken from the Providers one after another. If one get() throws, the fields
    // before it are already set and the ones after it stay unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectToolbarManager(instance, toolbarManagerProvider.get());
    injectAppStateObserver(instance, appStateObserverProvider.get());
    injectConnectionStateManager(instance, connectionStateManagerProvider.get());
    injectCommunicationService(instance, communicationServiceProvider.get());
  }

  public static void injectViewModelFactory(ManageLiveSessionActivity instance,
      ManageLiveSessionViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Each static setter assigns exactly one field and does nothing else. It can therefore replace a
   * single dependency, for example a toolbar manager in a test, without touching the rest.
   */
  public static void injectToolbarManager(ManageLiveSessionActivity instance,
      ToolbarManager toolbarManager) {
    instance.toolbarManager = toolbarManager;
  }

  public static void injectAppStateObserver(ManageLiveSessionActivity instance,
      AppStateObserver appStateObserver) {
    instance.appStateObserver = appStateObserver;
  }

  public static void injectConnectionStateManager(ManageLiveSessionActivity instance,
      ConnectionStateManager connectionStateManager) {
    instance.connectionStateManager = connectionStateManager;
  }

  public static void injectCommunicationService(ManageLiveSessionActivity instance,
      CommunicationService communicationService) {
    instance.communicationService = communicationService;
  }
}
