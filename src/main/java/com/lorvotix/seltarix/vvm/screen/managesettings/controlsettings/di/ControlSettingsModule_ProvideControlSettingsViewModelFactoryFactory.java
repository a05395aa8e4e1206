/*
 * Wraps the static ControlSettingsModule.provideControlSettingsViewModelFactory method as a Dagger
 * Factory that draws its NotificationService from a provider. Both get() and the static proxy call
 * the module method and turn a null result into a NullPointerException with the given message. The
 * proxy takes an already resolved service, which is how DaggerControlSettingsComponent uses it.
 */
package com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.di;

import com.lorvotix.seltarix.model.service.NotificationService;
import com.lorvotix.seltarix.vvm.screen.managesettings.controlsettings.ControlSettingsViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSettingsModule_ProvideControlSettingsViewModelFactoryFactory implements Factory<ControlSettingsViewModelFactory> {
  private final Provider<NotificationService> notificationServiceProvider;

  public ControlSettingsModule_ProvideControlSettingsViewModelFactoryFactory(
      Provider<NotificationService> notificationServiceProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public ControlSettingsViewModelFactory get() {
    // The module method runs again on every get(), so nothing is cached here and each call may
    // yield a new factory.
    return Preconditions.checkNotNull(
        ControlSettingsModule.provideControlSettingsViewModelFactory(notificationServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSettingsModule_ProvideControlSettingsViewModelFactoryFactory create(
      Provider<NotificationService> notificationServiceProvider) {
    return new ControlSettingsModule_ProvideControlSettingsViewModelFactoryFactory(notificationServiceProvider);
  }

  /**
   * For callers that already hold the service and need no Provider around it.
   */
  public static ControlSettingsViewModelFactory proxyProvideControlSettingsViewModelFactory(
      NotificationService notificationService) {
    return Preconditions.checkNotNull(
        ControlSettingsModule.provideControlSettingsViewModelFactory(notificationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
