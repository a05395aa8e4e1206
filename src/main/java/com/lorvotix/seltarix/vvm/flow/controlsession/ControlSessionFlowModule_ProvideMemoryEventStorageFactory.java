/*
 * Supplies a MemoryEventStorage from a PreferenceBean through
 * ControlSessionFlowModule.provideMemoryEventStorage, calling it again on each get() and throwing
 * NullPointerException on a null result. create() and the static proxy method give the same
 * result, one from providers and one from a direct instance.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.data.storage.memory.MemoryEventStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_ProvideMemoryEventStorageFactory implements Factory<MemoryEventStorage> {
  private final Provider<PreferenceBean> preferenceBeanProvider;

  public ControlSessionFlowModule_ProvideMemoryEventStorageFactory(
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  /**
   * This class keeps no reference to earlier results, so each get() call reaches the module method
   * again.
   */
  @Override
  public MemoryEventStorage get() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideMemoryEventStorage(preferenceBeanProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideMemoryEventStorageFactory create(
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new ControlSessionFlowModule_ProvideMemoryEventStorageFactory(preferenceBeanProvider);
  }

  public static MemoryEventStorage proxyProvideMemoryEventStorage(
      PreferenceBean preferenceBean) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideMemoryEventStorage(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
