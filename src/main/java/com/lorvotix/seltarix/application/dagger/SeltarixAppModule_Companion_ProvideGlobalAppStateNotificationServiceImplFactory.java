/*
 * Supplies a GlobalAppStateBroadcaster by calling provideGlobalAppStateNotificationServiceImpl on
 * a held SeltarixAppModule.Companion. The provides method's return value is exposed under the
 * broadcaster type, so consumers depend on that type. get forwards to the static proxy, which
 * calls the module and rejects null.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.core.GlobalAppStateBroadcaster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_Companion_ProvideGlobalAppStateNotificationServiceImplFactory implements Factory<GlobalAppStateBroadcaster> {
  /**
   * Each get calls the module method on this instance again, and the factory caches nothing.
   */
  private final SeltarixAppModule.Companion module;

  public SeltarixAppModule_Companion_ProvideGlobalAppStateNotificationServiceImplFactory(
      SeltarixAppModule.Companion module) {
    this.module = module;
  }

  @Override
  public GlobalAppStateBroadcaster get() {
    return proxyProvideGlobalAppStateNotificationServiceImpl(module);
  }

  public static SeltarixAppModule_Companion_ProvideGlobalAppStateNotificationServiceImplFactory create(
      SeltarixAppModule.Companion module) {
    return new SeltarixAppModule_Companion_ProvideGlobalAppStateNotificationServiceImplFactory(module);
  }

  public static GlobalAppStateBroadcaster proxyProvideGlobalAppStateNotificationServiceImpl(
      SeltarixAppModule.Companion instance) {
    // If the module returns null, this throws a NullPointerException with the given message rather
    // than returning it.
    return Preconditions.checkNotNull(instance.provideGlobalAppStateNotificationServiceImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
