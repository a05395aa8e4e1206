/*
 * Produces a ChangeSessionCommand by passing a NotificationService from its provider to
 * provideChangeSessionCommand on the ControlSessionFlowModule companion. Each get asks the module
 * again, and a null from the module raises NullPointerException with the message shown. create
 * does the same as the constructor, and the static proxy takes a NotificationService directly.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.command.ChangeSessionCommand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideChangeSessionCommandFactory implements Factory<ChangeSessionCommand> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * The notification service is fetched on each get call, not stored at construction.
   */
  private final Provider<NotificationService> notificationServiceProvider;

  public ControlSessionFlowModule_Companion_ProvideChangeSessionCommandFactory(
      ControlSessionFlowModule.Companion module,
      Provider<NotificationService> notificationServiceProvider) {
    this.module = module;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public ChangeSessionCommand get() {
    // The factory caches nothing, so two get calls return whatever two separate module calls
    // return.
    return Preconditions.checkNotNull(module.provideChangeSessionCommand(notificationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideChangeSessionCommandFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<NotificationService> notificationServiceProvider) {
    return new ControlSessionFlowModule_Companion_ProvideChangeSessionCommandFactory(module, notificationServiceProvider);
  }

  /**
   * Bypasses the provider; the caller decides which NotificationService instance is used.
   */
  public static ChangeSessionCommand proxyProvideChangeSessionCommand(
      ControlSessionFlowModule.Companion instance, NotificationService notificationService) {
    return Preconditions.checkNotNull(instance.provideChangeSessionCommand(notificationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
