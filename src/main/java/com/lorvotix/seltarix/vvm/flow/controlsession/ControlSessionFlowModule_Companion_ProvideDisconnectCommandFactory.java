/*
 * Supplies a DisconnectCommand built by the module from a NotificationService and an
 * AppStateInterpreter. get resolves both providers and delegates to the static proxy, which calls
 * provideDisconnectCommand and guards against null. Code that already holds both dependencies can
 * call the proxy directly and skip the providers.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;
import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.command.DisconnectCommand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideDisconnectCommandFactory implements Factory<DisconnectCommand> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<NotificationService> notificationServiceProvider;

  private final Provider<AppStateInterpreter> appStateInterpreterProvider;

  public ControlSessionFlowModule_Companion_ProvideDisconnectCommandFactory(
      ControlSessionFlowModule.Companion module,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    this.module = module;
    this.notificationServiceProvider = notificationServiceProvider;
    this.appStateInterpreterProvider = appStateInterpreterProvider;
  }

  @Override
  public DisconnectCommand get() {
    // The notification service is resolved before the interpreter, following Java's left-to-right
    // argument order. Each call repeats both lookups and builds the command again.
    return proxyProvideDisconnectCommand(module, notificationServiceProvider.get(), appStateInterpreterProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideDisconnectCommandFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<NotificationService> notificationServiceProvider,
      Provider<AppStateInterpreter> appStateInterpreterProvider) {
    return new ControlSessionFlowModule_Companion_ProvideDisconnectCommandFactory(module, notificationServiceProvider, appStateInterpreterProvider);
  }

  public static DisconnectCommand proxyProvideDisconnectCommand(
      ControlSessionFlowModule.Companion instance, NotificationService notificationService,
      AppStateInterpreter appStateInterpreter) {
    // If provideDisconnectCommand returns null, this throws a NullPointerException with the given
    // message, so the null never reaches the caller.
    return Preconditions.checkNotNull(instance.provideDisconnectCommand(notificationService, appStateInterpreter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
