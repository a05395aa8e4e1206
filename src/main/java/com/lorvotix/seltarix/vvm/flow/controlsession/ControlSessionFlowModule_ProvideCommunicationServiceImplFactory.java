/*
 * Assembles the CommunicationServiceImplProvider, the type the CommunicationService factory in
 * this package takes as its first input. It draws on eight dependencies: a ServiceBinder for
 * OpenTokService, a ServiceState, an RxJava Subject of ServiceState, a NotificationService, an
 * AppStateInterpreter, a ConnectService, a DisconnectCommand and a ChangeSessionCommand. Each get
 * call resolves all eight from their providers and passes them in that order to the static
 * ControlSessionFlowModule.provideCommunicationServiceImpl, rejecting a null result. Sibling
 * factories here produce several of these input types, such as ConnectService,
 * ChangeSessionCommand and AppStateInterpreter.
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

public final class ControlSessionFlowModule_ProvideCommunicationServiceImplFactory implements Factory<CommunicationServiceImplProvider> {
  /**
   * The binder is typed to OpenTokService and is the first argument handed to the module method.
   */
  private final Provider<ServiceBinder<OpenTokService>> serviceBinderProvider;

  /**
   * Supplies the ServiceState value passed as unboundServiceState, the second argument. It is a
   * binding separate from the state Subject below.
   */
  private final Provider<ServiceState> unboundServiceStateProvider;

  /**
   * An RxJava Subject is both an Observer and an Observable, so whatever receives it can push
   * ServiceState values and let others subscribe to them.
   */
  private final Provider<Subject<ServiceState>> serviceStateSubjectProvider;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  private final Provider<ConnectService> connectServiceProvider;

  private final Provider<DisconnectCommand> disconnectCommandProvider;

  private final Provider<ChangeSessionCommand> changeSessionCommandProvider;

  public ControlSessionFlowModule_ProvideCommunicationServiceImplFactory(
      Provider<ServiceBinder<OpenTokService>> serviceBinderProvider,
      Provider<ServiceState> unboundServiceStateProvider,
      Provider<Subject<ServiceState>> serviceStateSubjectProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<DisconnectCommand> disconnectCommandProvider,
      Provider<ChangeSessionCommand> changeSessionCommandProvider) {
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
    // Resolves all eight providers on every call, left to right. A provider that throws stops the
    // call before the module method runs.
    return proxyProvideCommunicationServiceImpl(serviceBinderProvider.get(), unboundServiceStateProvider.get(), serviceStateSubjectProvider.get(), notificationServiceProvider.get(), appStateInterpreterProvider.get(), connectServiceProvider.get(), disconnectCommandProvider.get(), changeSessionCommandProvider.get());
  }

  public static ControlSessionFlowModule_ProvideCommunicationServiceImplFactory create(
      Provider<ServiceBinder<OpenTokService>> serviceBinderProvider,
      Provider<ServiceState> unboundServiceStateProvider,
      Provider<Subject<ServiceState>> serviceStateSubjectProvider,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider,
      Provider<ConnectService> connectServiceProvider,
      Provider<DisconnectCommand> disconnectCommandProvider,
      Provider<ChangeSessionCommand> changeSessionCommandProvider) {
    // Each call constructs a new factory, and the eight providers are stored as given.
    return new ControlSessionFlowModule_ProvideCommunicationServiceImplFactory(serviceBinderProvider, unboundServiceStateProvider, serviceStateSubjectProvider, notificationServiceProvider, appStateInterpreterProvider, connectServiceProvider, disconnectCommandProvider, changeSessionCommandProvider);
  }

  public static CommunicationServiceImplProvider proxyProvideCommunicationServiceImpl(
      ServiceBinder<OpenTokService> serviceBinder, ServiceState unboundServiceState,
      Subject<ServiceState> serviceStateSubject, NotificationService notificationService,
      AppStateInterpreter appStateInterpreter, ConnectService connectService,
      DisconnectCommand disconnectCommand, ChangeSessionCommand changeSessionCommand) {
    // checkNotNull throws NullPointerException with this message if
    // provideCommunicationServiceImpl returns null, so this path never yields a null
    // CommunicationServiceImplProvider.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideCommunicationServiceImpl(serviceBinder, unboundServiceState, serviceStateSubject, notificationService, appStateInterpreter, connectService, disconnectCommand, changeSessionCommand),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
