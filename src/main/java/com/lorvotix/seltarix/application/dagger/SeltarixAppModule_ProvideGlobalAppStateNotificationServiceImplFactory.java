/*
 * Supplies a GlobalAppStateBroadcaster from the static
 * SeltarixAppModule.provideGlobalAppStateNotificationServiceImpl through one shared, field-less
 * factory instance. get calls the static proxy, which calls the module and rejects a null result.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_ProvideGlobalAppStateNotificationServiceImplFactory implements Factory<GlobalAppStateBroadcaster> {
  /**
   * Created once when the class loads; create never allocates another factory.
   */
  private static final SeltarixAppModule_ProvideGlobalAppStateNotificationServiceImplFactory INSTANCE = new SeltarixAppModule_ProvideGlobalAppStateNotificationServiceImplFactory();

  @Override
  public GlobalAppStateBroadcaster get() {
    return proxyProvideGlobalAppStateNotificationServiceImpl();
  }

  public static SeltarixAppModule_ProvideGlobalAppStateNotificationServiceImplFactory create() {
    return INSTANCE;
  }

  public static GlobalAppStateBroadcaster proxyProvideGlobalAppStateNotificationServiceImpl() {
    // Called statically, with no module instance; a null result throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(SeltarixAppModule.provideGlobalAppStateNotificationServiceImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
