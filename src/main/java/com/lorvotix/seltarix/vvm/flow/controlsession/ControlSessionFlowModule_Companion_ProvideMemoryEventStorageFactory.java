/*
 * Supplies a MemoryEventStorage from the module's provideMemoryEventStorage, passing a
 * PreferenceBean that is resolved on each get. The static proxy makes the call and rejects a null
 * result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.PreferenceBean;
import com.lorvotix.seltarix.model.data.storage.memory.MemoryEventStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControlSessionFlowModule_Companion_ProvideMemoryEventStorageFactory implements Factory<MemoryEventStorage> {
  private final ControlSessionFlowModule.Companion module;

  private final Provider<PreferenceBean> preferenceBeanProvider;

  public ControlSessionFlowModule_Companion_ProvideMemoryEventStorageFactory(
      ControlSessionFlowModule.Companion module,
      Provider<PreferenceBean> preferenceBeanProvider) {
    this.module = module;
    this.preferenceBeanProvider = preferenceBeanProvider;
  }

  @Override
  public MemoryEventStorage get() {
    // Each call repeats the bean lookup and the module call, so sharing one storage across callers
    // depends on scoping outside this factory.
    return proxyProvideMemoryEventStorage(module, preferenceBeanProvider.get());
  }

  public static ControlSessionFlowModule_Companion_ProvideMemoryEventStorageFactory create(
      ControlSessionFlowModule.Companion module,
      Provider<PreferenceBean> preferenceBeanProvider) {
    return new ControlSessionFlowModule_Companion_ProvideMemoryEventStorageFactory(module, preferenceBeanProvider);
  }

  public static MemoryEventStorage proxyProvideMemoryEventStorage(
      ControlSessionFlowModule.Companion instance, PreferenceBean preferenceBean) {
    // The module must not return null here; if it does, a NullPointerException with this message
    // is thrown.
    return Preconditions.checkNotNull(instance.provideMemoryEventStorage(preferenceBean), "Cannot return null from a non-@Nullable @Provides method");
  }
}
