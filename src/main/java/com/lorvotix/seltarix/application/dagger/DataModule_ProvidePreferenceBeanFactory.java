/*
 * Wraps DataModule.providePreferenceBean as a provider with no dependencies of its own; each get()
 * calls the module method again and throws NullPointerException if it returns null.
 */
package com.lorvotix.seltarix.application.dagger;

import com.lorvotix.seltarix.data.PreferenceBean;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidePreferenceBeanFactory implements Factory<PreferenceBean> {
  private final DataModule module;

  public DataModule_ProvidePreferenceBeanFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public PreferenceBean get() {
    return Preconditions.checkNotNull(module.providePreferenceBean(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidePreferenceBeanFactory create(DataModule module) {
    return new DataModule_ProvidePreferenceBeanFactory(module);
  }

  /**
   * Lets a caller invoke the module method directly on a given DataModule, with the same null
   * check.
   */
  public static PreferenceBean proxyProvidePreferenceBean(DataModule instance) {
    return Preconditions.checkNotNull(instance.providePreferenceBean(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
