/*
 * Sets the serviceBindingListener field on a BindListenableService that has already been built, as
 * a Dagger MembersInjector. injectMembers takes a listener from the provider and hands it to the
 * static injector, which only assigns the field. Callers that already hold a listener can call the
 * static injector directly.
 */
package com.lorvotix.seltarix.model.service;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("checkstyle:LineLength")
public final class BindListenableService_MembersInjector<T> implements MembersInjector<BindListenableService<T>> {
  private final Provider<ServiceBindingListener<T>> serviceBindingListenerProvider;

  public BindListenableService_MembersInjector(
      Provider<ServiceBindingListener<T>> serviceBindingListenerProvider) {
    this.serviceBindingListenerProvider = serviceBindingListenerProvider;
  }

  public static <T> MembersInjector<BindListenableService<T>> create(
      Provider<ServiceBindingListener<T>> serviceBindingListenerProvider) {
    return new BindListenableService_MembersInjector<T>(serviceBindingListenerProvider);
  }

  @Override
  public void injectMembers(BindListenableService<T> instance) {
    // The provider is asked on every call, so each injected instance gets whatever the provider
    // returns at that moment.
    injectServiceBindingListener(instance, serviceBindingListenerProvider.get());
  }

  public static <T> void injectServiceBindingListener(
      BindListenableService<T> instance, ServiceBindingListener<T> serviceBindingListener) {
    instance.serviceBindingListener = serviceBindingListener;
  }
}
