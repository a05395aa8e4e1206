/*
 * Wraps the companion object's provider of the view model factory as a Dagger Factory, so the
 * factory can be requested lazily through get. An instance holds a Companion module and six
 * providers and resolves them only when get runs. The static create builds such an instance, and
 * the static proxy serves callers that already hold resolved values. Both paths call the same
 * companion method with the same argument order and reject a null result, and neither keeps what
 * it returns.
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
 * A {@link Factory} for {@link ManageLiveSessionModule.Companion#provideManageLiveSessionViewModelFactory(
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
public final class ManageLiveSessionModule_Companion_ProvideManageLiveSessionViewModelFactoryFactory implements Factory<ManageLiveSessionViewModelFactory> {
  // The provider method is invoked on this object, so it must be non-null by the time get or the
  // proxy runs.
  private final ManageLiveSessionModule.Companion module;

  // Each provider field is read once per get call and never at construction, so the six services
  // are not resolved until a factory is requested.
  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider;

  private final Provider<EventStorage> eventStorageProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  private final Provider<GlobalAppStateBroadcaster> globalAppStateBroadcasterProvider;

  private final Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider;

  // Stores the arguments without null checks, so a null module or provider shows up only as a
  // NullPointerException inside get.
  public ManageLiveSessionModule_Companion_ProvideManageLiveSessionViewModelFactoryFactory(
      ManageLiveSessionModule.Companion module,
      Provider<NotificationService> notificationServiceProvider,
      Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider,
      Provider<EventStorage> eventStorageProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<GlobalAppStateBroadcaster> globalAppStateBroadcasterProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    this.module = module;
    this.notificationServiceProvider = notificationServiceProvider;
    this.disconnectCommunicationServiceUseCaseProvider = disconnectCommunicationServiceUseCaseProvider;
    this.eventStorageProvider = eventStorageProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.globalAppStateBroadcasterProvider = globalAppStateBroadcasterProvider;
    this.disableOutgoingVideoUseCaseProvider = disableOutgoingVideoUseCaseProvider;
  }

  // Java evaluates the six get calls left to right, so the services resolve in parameter order and
  // an exception from one stops the later ones. Each call resolves everything again and calls the
  // companion again; any sharing must come from the providers or from a caching wrapper, not from
  // this class.
  @Override
  public ManageLiveSessionViewModelFactory get() {
    return Preconditions.checkNotNull(
        module.provideManageLiveSessionViewModelFactory(notificationServiceProvider.get(), disconnectCommunicationServiceUseCaseProvider.get(), eventStorageProvider.get(), appStateInterpreterProvider.get(), globalAppStateBroadcasterProvider.get(), disableOutgoingVideoUseCaseProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static alternative to the constructor, taking the same seven arguments in the same order.
  public static ManageLiveSessionModule_Companion_ProvideManageLiveSessionViewModelFactoryFactory create(
      ManageLiveSessionModule.Companion module,
      Provider<NotificationService> notificationServiceProvider,
      Provider<DisconnectCommunicationServiceUseCase> disconnectCommunicationServiceUseCaseProvider,
      Provider<EventStorage> eventStorageProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<GlobalAppStateBroadcaster> globalAppStateBroadcasterProvider,
      Provider<DisableOutgoingVideoUseCase> disableOutgoingVideoUseCaseProvider) {
    return new ManageLiveSessionModule_Companion_ProvideManageLiveSessionViewModelFactoryFactory(module, notificationServiceProvider, disconnectCommunicationServiceUseCaseProvider, eventStorageProvider, appStateInterpreterProvider, globalAppStateBroadcasterProvider, disableOutgoingVideoUseCaseProvider);
  }

  // Bypasses providers: values already resolved are passed straight through, so the caller decides
  // when and how often each service is obtained. The null check matches the one in get.
  public static ManageLiveSessionViewModelFactory proxyProvideManageLiveSessionViewModelFactory(
      ManageLiveSessionModule.Companion instance,
      NotificationService notificationService,
      DisconnectCommunicationServiceUseCase disconnectCommunicationServiceUseCase,
      EventStorage eventStorage,
      AppStateInterpreter appStateInterpreter,
      GlobalAppStateBroadcaster globalAppStateBroadcaster,
      DisableOutgoingVideoUseCase disableOutgoingVideoUseCase) {
    return Preconditions.checkNotNull(
        instance.provideManageLiveSessionViewModelFactory(notificationService, disconnectCommunicationServiceUseCase, eventStorage, appStateInterpreter, globalAppStateBroadcaster, disableOutgoingVideoUseCase), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
