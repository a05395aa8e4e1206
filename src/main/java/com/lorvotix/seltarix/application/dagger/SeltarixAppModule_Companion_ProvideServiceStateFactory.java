/*
 * Supplies a ServiceState by calling provideServiceState on a held SeltarixAppModule.Companion.
 * get forwards the module to the static proxy, create builds a new factory around a module, and
 * the proxy throws instead of returning null.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.model.service.ServiceState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SeltarixAppModule_Companion_ProvideServiceStateFactory implements Factory<ServiceState> {
  /**
   * Stored once and used for every get; no ServiceState is kept between calls.
   */
  private final SeltarixAppModule.Companion module;

  public SeltarixAppModule_Companion_ProvideServiceStateFactory(
      SeltarixAppModule.Companion module) {
    this.module = module;
  }

  @Override
  public ServiceState get() {
    return proxyProvideServiceState(module);
  }

  public static SeltarixAppModule_Companion_ProvideServiceStateFactory create(
      SeltarixAppModule.Companion module) {
    return new SeltarixAppModule_Companion_ProvideServiceStateFactory(module);
  }

  public static ServiceState proxyProvideServiceState(SeltarixAppModule.Companion instance) {
    // A null ServiceState from the module fails here with a NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideServiceState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
