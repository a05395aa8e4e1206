/*
 * Sets three dependencies on a ManageLiveSessionFullscreenActivity: the view-model factory, the
 * connection-state manager and the communication service. The constructor or the static create
 * method stores one Provider for each. injectMembers later pulls a value from each Provider and
 * hands it to a matching static inject method, which writes the activity's field directly. The
 * static methods can also be called on their own to set a single field. Because the fields are
 * assigned rather than passed to a constructor, the activity must not read them before
 * injectMembers has run.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen;

import com.lorvotix.seltarix.model.service.CommunicationService;
import com.lorvotix.seltarix.model.service.ConnectionStateManager;
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("set-injected")
public final class ManageLiveSessionFullscreenActivity_MembersInjector
    implements MembersInjector<ManageLiveSessionFullscreenActivity> {
  private final Provider<ManageLiveSessionViewModelFactory> viewModelFactoryProvider;

  private final Provider<ConnectionStateManager> connectionStateManagerProvider;

  private final Provider<CommunicationService> communicationServiceProvider;

  public ManageLiveSessionFullscreenActivity_MembersInjector(
      Provider<ManageLiveSessionViewModelFactory> viewModelFactoryProvider,
      Provider<ConnectionStateManager> connectionStateManagerProvider,
      Provider<CommunicationService> communicationServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.connectionStateManagerProvider = connectionStateManagerProvider;
    this.communicationServiceProvider = communicationServiceProvider;
  }

  public static MembersInjector<ManageLiveSessionFullscreenActivity> create(
      Provider<ManageLiveSessionViewModelFactory> viewModelFactoryProvider,
      Provider<ConnectionStateManager> connectionStateManagerProvider,
      Provider<CommunicationService> communicationServiceProvider) {
    return new ManageLiveSessionFullscreenActivity_MembersInjector(viewModelFactoryProvider, connectionStateManagerProvider, communicationServiceProvider);
  }

  @Override
  public void injectMembers(ManageLiveSessionFullscreenActivity instance) {
    // get() is called afresh on every injectMembers call, so two activities receive the same
    // object only if the binding behind the Provider returns the same one. The three assignments
    // run in this order with no null checks, so a null from a Provider is stored as is.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConnectionStateManager(instance, connectionStateManagerProvider.get());
    injectCommunicationService(instance, communicationServiceProvider.get());
  }

  public static void injectViewModelFactory(ManageLiveSessionFullscreenActivity instance,
      ManageLiveSessionViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectConnectionStateManager(ManageLiveSessionFullscreenActivity instance,
      ConnectionStateManager connectionStateManager) {
    instance.connectionStateManager = connectionStateManager;
  }

  public static void injectCommunicationService(ManageLiveSessionFullscreenActivity instance,
      CommunicationService communicationService) {
    instance.communicationService = communicationService;
  }
}
