/*
 * Supplies a TargetState from the module companion's provideTargetState, which takes no inputs, so
 * this factory holds only the module. get() and the static proxy both throw NullPointerException
 * with the fixed message if the module returns null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.TargetState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlSessionFlowModule_Companion_ProvideTargetStateFactory implements Factory<TargetState> {
  private final ControlSessionFlowModule.Companion module;

  public ControlSessionFlowModule_Companion_ProvideTargetStateFactory(
      ControlSessionFlowModule.Companion module) {
    this.module = module;
  }

  @Override
  public TargetState get() {
    // No provider is resolved first; the module is asked directly on each get() call, and a null
    // result fails here.
    return Preconditions.checkNotNull(module.provideTargetState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideTargetStateFactory create(
      ControlSessionFlowModule.Companion module) {
    return new ControlSessionFlowModule_Companion_ProvideTargetStateFactory(module);
  }

  /**
   * Same call and null rule as get(), using a module instance the caller supplies.
   */
  public static TargetState proxyProvideTargetState(ControlSessionFlowModule.Companion instance) {
    return Preconditions.checkNotNull(instance.provideTargetState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
