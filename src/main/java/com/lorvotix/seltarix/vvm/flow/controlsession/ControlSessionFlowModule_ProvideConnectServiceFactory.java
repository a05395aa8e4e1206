/*
 * Supplies a ConnectService by passing a NotificationService and an AppStateInterpreter, each
 * drawn from its provider on every get call, to the static
 * ControlSessionFlowModule.provideConnectService, and rejects a null result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.command.ConnectService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideConnectServiceFactory implements Factory<ConnectService> {
  private final Provider<NotificationService> notificationServiceProvider;

  /**
   * Any Provider of AppStateInterpreter fits here, including
   * ControlSessionFlowModule_ProvideAppStateInterpreterFactory, whose create always returns one
   * shared instance.
   */
  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  public ControlSessionFlowModule_ProvideConnectServiceFactory(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
  }

  @Override
  public ConnectService get() {
    // The notification service is resolved before the interpreter, matching the parameter order of
    // provideConnectService.
    return proxyProvideConnectService(notificationServiceProvider.get(), appStateInterpreterProvider.get());
  }

  public static ControlSessionFlowModule_ProvideConnectServiceFactory create(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    return new ControlSessionFlowModule_ProvideConnectServiceFactory(notificationServiceProvider, appStateInterpreterProvider);
  }

  public static ConnectService proxyProvideConnectService(NotificationService notificationService,
      AppStateInterpreter appStateInterpreter) {
    // A null ConnectService from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideConnectService(notificationService, appStateInterpreter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
