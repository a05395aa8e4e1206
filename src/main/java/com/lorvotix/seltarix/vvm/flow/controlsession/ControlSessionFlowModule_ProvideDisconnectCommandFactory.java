/*
 * Supplies a DisconnectCommand by reading a NotificationService and an AppStateInterpreter from
 * two providers and passing them to ControlSessionFlowModule.provideDisconnectCommand each time
 * get() runs. The result must be non-null, or NullPointerException is thrown. create() is a static
 * equivalent of the constructor, and the proxy method performs the same module call and null check
 * with instances supplied directly.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.command.DisconnectCommand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideDisconnectCommandFactory implements Factory<DisconnectCommand> {
  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  public ControlSessionFlowModule_ProvideDisconnectCommandFactory(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
  }

  /**
   * The notification service is read before the app state interpreter, matching the module
   * method's parameter order. Neither provider value is checked for null here.
   */
  @Override
  public DisconnectCommand get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideDisconnectCommand(notificationServiceProvider.get(), appStateInterpreterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideDisconnectCommandFactory create(
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    return new ControlSessionFlowModule_ProvideDisconnectCommandFactory(notificationServiceProvider, appStateInterpreterProvider);
  }

  public static DisconnectCommand proxyProvideDisconnectCommand(
      NotificationService notificationService, AppStateInterpreter appStateInterpreter) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideDisconnectCommand(notificationService, appStateInterpreter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
