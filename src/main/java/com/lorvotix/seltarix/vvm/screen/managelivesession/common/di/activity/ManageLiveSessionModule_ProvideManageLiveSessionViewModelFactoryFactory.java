/*
 * Exposes the static view model factory provider of ManageLiveSessionModule as a Dagger Factory,
 * with no module instance involved. An instance keeps six providers and resolves them on each get,
 * create builds such an instance, and the static proxy takes resolved values directly.
 * DaggerManageLiveSessionComponent uses the proxy form and feeds it services fetched from its
 * parent at each injection. Every path passes the arguments in the same order and rejects a null
 * result.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.activity;

import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster;
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase;
import com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.data.storage.memory.EventStorage;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.vm.ManageLiveSessionViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link ManageLiveSessionModule#provideManageLiveSessionViewModelFactory(
 *  com.lorvotix.seltarix.model.service.NotificationService,
 *  com.lorvotix.seltarix.model.core.usecase.DisconnectCommunicationServiceUseCase,
 *  com.lorvotix.seltarix.model.data.storage.memory.EventStorage,
 *  com.lorvotix.seltarix.model.core.utils.AppStateInterpreter,
 *  com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster,
 *  com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase)}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ManageLiveSessionModule_ProvideManageLiveSessionViewModelFactoryFactory implements Factory<ManageLiveSessionViewModelFactory> {
  // The provider fields are read only in get, so construction never triggers resolution of any
  // service.
  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider;

  private final Provider<EventStorage> eventStorageProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  private final Provider<GlobalAppStateBroadcaster> globalAppStateBroadcasterProvider;

  private final Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider;

  // Needs no module parameter because the provider method is called statically; the arguments are
  // stored unchecked.
  public ManageLiveSessionModule_ProvideManageLiveSessionViewModelFactoryFactory(
      Provider<NotificationService> notificationServiceProvider,
      Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider,
      Provider<EventStorage> eventStorageProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<GlobalAppStateBroadcaster> globalAppStateBroadcasterProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
    this.disconnectCommunicationServiceUseCaseProvider = disconnectCommunicationServiceUseCaseProvider;
    this.eventStorageProvider = eventStorageProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.globalAppStateBroadcasterProvider = globalAppStateBroadcasterProvider;
    this.disableOutgoingVideoUseCaseProvider = disableOutgoingVideoUseCaseProvider;
  }

  // Resolves the six providers left to right in parameter order, then calls the static module
  // method. Each call repeats both steps, so this class shares no instance between calls.
  @Override
  public ManageLiveSessionViewModelFactory get() {
    return Preconditions.checkNotNull(
        ManageLiveSessionModule.provideManageLiveSessionViewModelFactory(notificationServiceProvider.get(), disconnectCommunicationServiceUseCaseProvider.get(), eventStorageProvider.get(), appStateInterpreterProvider.get(), globalAppStateBroadcasterProvider.get(), disableOutgoingVideoUseCaseProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static counterpart of the constructor, with identical parameters.
  public static ManageLiveSessionModule_ProvideManageLiveSessionViewModelFactoryFactory create(
      Provider<NotificationService> notificationServiceProvider,
      Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider,
      Provider<EventStorage> eventStorageProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<GlobalAppStateBroadcaster> globalAppStateBroadcasterProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    return new ManageLiveSessionModule_ProvideManageLiveSessionViewModelFactoryFactory(notificationServiceProvider, disconnectCommunicationServiceUseCaseProvider, eventStorageProvider, appStateInterpreterProvider, globalAppStateBroadcasterProvider, disableOutgoingVideoUseCaseProvider);
  }

  // DaggerManageLiveSessionComponent.getManageLiveSessionViewModelFactory calls this with values
  // it has already null-checked. The result is checked again here, so a null from the module
  // method throws a NullPointerException with the @Provides message instead of reaching an
  // activity.
  public static ManageLiveSessionViewModelFactory proxyProvideManageLiveSessionViewModelFactory(
      NotificationService notificationService,
      DisconnectCommunicationServiceUseCase disconnectCommunicationServiceUseCase,
      EventStorage eventStorage,
      AppStateInterpreter appStateInterpreter,
      GlobalAppStateBroadcaster globalAppStateBroadcaster,
      DisableOutgoingVideoUseCase disableOutgoingVideoUseCase) {
    return Preconditions.checkNotNull(
        ManageLiveSessionModule.provideManageLiveSessionViewModelFactory(notificationService, disconnectCommunicationServiceUseCase, eventStorage, appStateInterpreter, globalAppStateBroadcaster, disableOutgoingVideoUseCase), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
