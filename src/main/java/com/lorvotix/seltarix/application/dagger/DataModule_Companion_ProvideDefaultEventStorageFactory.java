/*
 * Supplies a DefaultEventStorage by calling provideDefaultEventStorage on a held
 * DataModule.Companion object with the PreferenceBean its provider yields. get() resolves the
 * provider and runs the module method anew on every call, so any caching must come from a wrapper
 * such as DoubleCheck. A null result from the module becomes a NullPointerException carrying the
 * fixed message in get().
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.core.storage.DefaultEventStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_Companion_ProvideDefaultEventStorageFactory implements Factory<DefaultEventStorage> {
  private final DataModule.Companion module;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  public DataModule_Companion_ProvideDefaultEventStorageFactory(DataModule.Companion module,
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.module = module;
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  @Override
  public DefaultEventStorage get() {
    return Preconditions.checkNotNull(module.provideDefaultEventStorage(preferenceBeanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_Companion_ProvideDefaultEventStorageFactory create(DataModule.Companion module,
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new DataModule_Companion_ProvideDefaultEventStorageFactory(module, preferenceBeanProvider);
  }

  /**
   * For callers that already hold a PreferenceBean; applies the same null check without any
   * provider.
   */
  public static DefaultEventStorage proxyProvideDefaultEventStorage(DataModule.Companion instance,
      PreferenceBean preferenceBean) {
    return Preconditions.checkNotNull(instance.provideDefaultEventStorage(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
