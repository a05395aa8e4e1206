/*
 * Produces a DefaultEventStorage from a PreferenceBean through DataModule's static
 * provideDefaultEventStorage, so unlike the Companion factory it holds no module object. get()
 * resolves the provider and calls the static method on each call; the component wraps it in
 * DoubleCheck to get one shared storage.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.storage.DefaultEventStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideDefaultEventStorageFactory implements Factory<DefaultEventStorage> {
  private final Provider<PreferenceBean> preferenceBeanProvider;

  public DataModule_ProvideDefaultEventStorageFactory(
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  @Override
  public DefaultEventStorage get() {
    return Preconditions.checkNotNull(DataModule.provideDefaultEventStorage(preferenceBeanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvideDefaultEventStorageFactory create(
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new DataModule_ProvideDefaultEventStorageFactory(preferenceBeanProvider);
  }

  /**
   * Same null rule as get(), for a PreferenceBean the caller already has.
   */
  public static DefaultEventStorage proxyProvideDefaultEventStorage(PreferenceBean preferenceBean) {
    return Preconditions.checkNotNull(DataModule.provideDefaultEventStorage(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
