/*
 * Supplies a ChangeSessionCommand by passing a NotificationService, fetched from its provider on
 * each get call, to the static ControlSessionFlowModule.provideChangeSessionCommand, and rejects a
 * null result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.model.service.command.ChangeSessionCommand;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideChangeSessionCommandFactory implements Factory<ChangeSessionCommand> {
  /**
   * The command's single dependency, held as a Provider so that resolution waits until get is
   * called.
   */
  private final Provider<NotificationService> notificationServiceProvider;

  public ControlSessionFlowModule_ProvideChangeSessionCommandFactory(
      Provider<NotificationService> notificationServiceProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public ChangeSessionCommand get() {
    return proxyProvideChangeSessionCommand(notificationServiceProvider.get());
  }

  public static ControlSessionFlowModule_ProvideChangeSessionCommandFactory create(
      Provider<NotificationService> notificationServiceProvider) {
    // Nothing is cached: each create call returns a new factory around the given provider.
    return new ControlSessionFlowModule_ProvideChangeSessionCommandFactory(notificationServiceProvider);
  }

  public static ChangeSessionCommand proxyProvideChangeSessionCommand(
      NotificationService notificationService) {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideChangeSessionCommand(notificationService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
