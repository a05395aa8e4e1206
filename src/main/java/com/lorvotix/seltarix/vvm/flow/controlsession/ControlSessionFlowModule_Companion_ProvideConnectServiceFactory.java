/*
 * Creates the ConnectService for Dagger from a NotificationService and an AppStateInterpreter,
 * delegating to provideConnectService on the ControlSessionFlowModule companion. get fetches both
 * from their providers on every call, notification service first, and throws NullPointerException
 * if the module returns null. The static proxy does the same with instances passed in.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.command.ConnectService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideConnectServiceFactory implements Factory<ConnectService> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  public ControlSessionFlowModule_Companion_ProvideConnectServiceFactory(
      ControlSessionFlowModule.Companion module,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    this.module = module;
    this.notificationServiceProvider = notificationServiceProvider;
    // The constructor makes no null checks, so a null provider only shows up when get dereferences
    // it.
    this.appStateInterpreterProvider = appStateInterpreterProvider;
  }

  @Override
  public ConnectService get() {
    // Nothing is kept between calls, so every get builds its arguments and calls the module again.
    return Preconditions.checkNotNull(module.provideConnectService(notificationServiceProvider.get(), appStateInterpreterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideConnectServiceFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    return new ControlSessionFlowModule_Companion_ProvideConnectServiceFactory(module, notificationServiceProvider, appStateInterpreterProvider);
  }

  public static ConnectService proxyProvideConnectService(
      ControlSessionFlowModule.Companion instance, NotificationService notificationService,
      AppStateInterpreter app) {
    // The parameter named app is the AppStateInterpreter and goes second, the same order get uses.
    return Preconditions.checkNotNull(instance.provideConnectService(notificationService, app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
