/*
 * Supplies a NotificationServiceImpl from the static
 * SeltarixAppModule.provideNotificationServiceImpl. create returns one shared factory instance,
 * and get calls the static proxy, which throws on a null result.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.service.NotificationServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_ProvideNotificationServiceImplFactory implements Factory<NotificationServiceImpl> {
  /**
   * The single instance that create returns; the factory has no state.
   */
  private static final SeltarixAppModule_ProvideNotificationServiceImplFactory INSTANCE = new SeltarixAppModule_ProvideNotificationServiceImplFactory();

  @Override
  public NotificationServiceImpl get() {
    return proxyProvideNotificationServiceImpl();
  }

  public static SeltarixAppModule_ProvideNotificationServiceImplFactory create() {
    return INSTANCE;
  }

  public static NotificationServiceImpl proxyProvideNotificationServiceImpl() {
    // A null from the static module method causes a NullPointerException with this message.
    return Preconditions.checkNotNull(SeltarixAppModule.provideNotificationServiceImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
