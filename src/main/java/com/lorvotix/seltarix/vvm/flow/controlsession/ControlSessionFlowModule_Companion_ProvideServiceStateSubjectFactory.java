/*
 * Supplies an RxJava Subject of ServiceState, built by the module companion from a default
 * ServiceState that an injected provider resolves. get() fetches the default on each call before
 * delegating. The static proxy takes the default directly. Both reject a null Subject with a
 * NullPointerException carrying the fixed message.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.service.ServiceState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideServiceStateSubjectFactory implements Factory<Subject<ServiceState>> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Resolved per get() call and passed to provideServiceStateSubject; what the module does with
   * this default value is decided there.
   */
  private final Provider<ServiceState> defaultServiceStateProvider;

  public ControlSessionFlowModule_Companion_ProvideServiceStateSubjectFactory(
      ControlSessionFlowModule.Companion module,
      Provider<ServiceState> defaultServiceStateProvider) {
    this.module = module;
    this.defaultServiceStateProvider = defaultServiceStateProvider;
  }

  @Override
  public Subject<ServiceState> get() {
    // The provider is called before the module, so a failure in resolving the default ServiceState
    // surfaces before any Subject is built.
    return Preconditions.checkNotNull(module.provideServiceStateSubject(defaultServiceStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideServiceStateSubjectFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<ServiceState> defaultServiceStateProvider) {
    return new ControlSessionFlowModule_Companion_ProvideServiceStateSubjectFactory(module, defaultServiceStateProvider);
  }

  /**
   * The caller supplies the default state itself, so no provider is consulted; the null check
   * matches get().
   */
  public static Subject<ServiceState> proxyProvideServiceStateSubject(
      ControlSessionFlowModule.Companion instance, ServiceState defaultServiceState) {
    return Preconditions.checkNotNull(instance.provideServiceStateSubject(defaultServiceState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
