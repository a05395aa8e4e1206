/*
 * Supplies a NotificationServiceImpl by calling provideNotificationServiceImpl on a held
 * SeltarixAppModule.Companion. create wraps a module in a new factory, get delegates to the static
 * proxy, and the proxy makes sure a null result from the module surfaces as an exception.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.service.NotificationServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_Companion_ProvideNotificationServiceImplFactory implements Factory<NotificationServiceImpl> {
  /**
   * The only field; the module method runs on it once per get call.
   */
  private final SeltarixAppModule.Companion module;

  public SeltarixAppModule_Companion_ProvideNotificationServiceImplFactory(
      SeltarixAppModule.Companion module) {
    this.module = module;
  }

  @Override
  public NotificationServiceImpl get() {
    return proxyProvideNotificationServiceImpl(module);
  }

  public static SeltarixAppModule_Companion_ProvideNotificationServiceImplFactory create(
      SeltarixAppModule.Companion module) {
    return new SeltarixAppModule_Companion_ProvideNotificationServiceImplFactory(module);
  }

  public static NotificationServiceImpl proxyProvideNotificationServiceImpl(
      SeltarixAppModule.Companion instance) {
    // A null from provideNotificationServiceImpl causes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNotificationServiceImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
