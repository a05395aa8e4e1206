/*
 * Assembles a CommunicationServiceImplProvider from eight dependencies: a ServiceBinder for
 * OpenTokService, a ServiceState, a Subject of ServiceState, the NotificationService, the
 * AppStateInterpreter, and the ConnectService, DisconnectCommand and ChangeSessionCommand objects.
 * get fetches each provider in that order and passes the results by position to
 * provideCommunicationServiceImpl on the ControlSessionFlowModule companion. A null result raises
 * NullPointerException. Nothing is cached, so every get fetches all eight again; the static proxy
 * makes the same call with instances the caller supplies.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.service.opentok.OpenTokService;
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.CommunicationServiceImplProvider;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.ServiceBinder;
import com.lorvotix.seltarix.model.service.ServiceState;
import com.lorvotix.seltarix.model.service.command.ChangeSessionCommand;
import com.lorvotix.seltarix.model.service.command.ConnectService;
import com.lorvotix.seltarix.model.service.command.DisconnectCommand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

@SuppressWarnings("checkstyle:LineLength")
public final class ControlSessionFlowModule_Companion_ProvideCommunicationServiceImplFactory implements Factory<CommunicationServiceImplProvider> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<ServiceBinder<OpenTokService>> serviceBinderProvider;

  /**
   * A single ServiceState value, separate from the Subject below.
   */
  private final Provider<ServiceState> unboundServiceStateProvider;

  /**
   * An RxJava Subject, so the same object can receive ServiceState values and emit them to its
   * subscribers.
   */
  private final Provider<Subject<ServiceState>> serviceStateSubjectProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  private final Provider<ConnectService> connectServiceProvider;

  private final Provider<DisconnectCommand> disconnectCommandProvider;

  private final Provider<ChangeSessionCommand> changeSessionCommandProvider;

  /**
   * Stores the nine references as given. None is checked for null here, so a null provider only
   * fails when get dereferences it.
   */
  public ControlSessionFlowModule_Companion_ProvideCommunicationServiceImplFactory(
      ControlSessionFlowModule.Companion module,
      Provider<ServiceBinder<OpenTokService>> serviceBinderProvider,
      Provider<ServiceState> unboundServiceStateProvider,
      Provider<Subject<ServiceState>> serviceStateSubjectProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<DisconnectCommand> disconnectCommandProvider,
      Provider<ChangeSessionCommand> changeSessionCommandProvider) {
    this.module = module;
    this.serviceBinderProvider = serviceBinderProvider;
    this.unboundServiceStateProvider = unboundServiceStateProvider;
    this.serviceStateSubjectProvider = serviceStateSubjectProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
    this.connectServiceProvider = connectServiceProvider;
    this.disconnectCommandProvider = disconnectCommandProvider;
    this.changeSessionCommandProvider = changeSessionCommandProvider;
  }

  @Override
  public CommunicationServiceImplProvider get() {
    // The provider get calls run left to right in parameter order; for example, ConnectService is
    // fetched after AppStateInterpreter. If any provider throws, the module method is never
    // reached.
    return Preconditions.checkNotNull(module.provideCommunicationServiceImpl(serviceBinderProvider.get(), unboundServiceStateProvider.get(), serviceStateSubjectProvider.get(), notificationServiceProvider.get(), appStateInterpreterProvider.get(), connectServiceProvider.get(), disconnectCommandProvider.get(), changeSessionCommandProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor with the same arguments.
   */
  public static ControlSessionFlowModule_Companion_ProvideCommunicationServiceImplFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<ServiceBinder<OpenTokService>> serviceBinderProvider,
      Provider<ServiceState> unboundServiceStateProvider,
      Provider<Subject<ServiceState>> serviceStateSubjectProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<DisconnectCommand> disconnectCommandProvider,
      Provider<ChangeSessionCommand> changeSessionCommandProvider) {
    return new ControlSessionFlowModule_Companion_ProvideCommunicationServiceImplFactory(module, serviceBinderProvider, unboundServiceStateProvider, serviceStateSubjectProvider, notificationServiceProvider, appStateInterpreterProvider, connectServiceProvider, disconnectCommandProvider, changeSessionCommandProvider);
  }

  /**
   * Bypasses all providers, so the caller decides which instances are shared; the null check on
   * the result is unchanged.
   */
  public static CommunicationServiceImplProvider proxyProvideCommunicationServiceImpl(
      ControlSessionFlowModule.Companion instance,
      ServiceBinder<OpenTokService> serviceBinder, ServiceState unboundServiceState,
      Subject<ServiceState> serviceStateSubject, NotificationService notificationService,
      AppStateInterpreter appStateInterpreter, ConnectService connectService,
      DisconnectCommand disconnectCommand, ChangeSessionCommand changeSessionCommand) {
    return Preconditions.checkNotNull(instance.provideCommunicationServiceImpl(serviceBinder, unboundServiceState, serviceStateSubject, notificationService, appStateInterpreter, connectService, disconnectCommand, changeSessionCommand), "Cannot return null from a non-@Nullable @Provides method");
  }
}
