/*
 * Supplies an RxJava Subject of ServiceState to Dagger, built by the module's static
 * provideServiceStateSubject method from a default ServiceState. The default comes from the
 * injected provider when get runs, or straight from the caller through the static proxy method; a
 * null subject is rejected on both paths.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.service.ServiceState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideServiceStateSubjectFactory implements Factory<Subject<ServiceState>> {
  /**
   * Source of the default ServiceState that is handed to the module when the subject is built.
   */
  private final Provider<ServiceState> defaultServiceStateProvider;

  public ControlSessionFlowModule_ProvideServiceStateSubjectFactory(
      Provider<ServiceState> defaultServiceStateProvider) {
    this.defaultServiceStateProvider = defaultServiceStateProvider;
  }

  @Override
  public Subject<ServiceState> get() {
    // A fresh default is fetched from the provider on each get; a null subject raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideServiceStateSubject(defaultServiceStateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideServiceStateSubjectFactory create(
      Provider<ServiceState> defaultServiceStateProvider) {
    return new ControlSessionFlowModule_ProvideServiceStateSubjectFactory(defaultServiceStateProvider);
  }

  public static Subject<ServiceState> proxyProvideServiceStateSubject(
      ServiceState defaultServiceState) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideServiceStateSubject(defaultServiceState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
