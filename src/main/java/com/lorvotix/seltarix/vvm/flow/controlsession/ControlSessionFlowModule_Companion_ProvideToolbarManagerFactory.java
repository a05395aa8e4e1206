/*
 * Supplies a ToolbarManager from the module companion's provideToolbarManager, which needs no
 * inputs, so only the module is stored. get() and the static proxy both turn a null result into a
 * NullPointerException with the fixed message.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import team.magora.android.util.instance.ToolbarManager;

public final class ControlSessionFlowModule_Companion_ProvideToolbarManagerFactory implements Factory<ToolbarManager> {
  private final ControlSessionFlowModule.Companion module;

  public ControlSessionFlowModule_Companion_ProvideToolbarManagerFactory(
      ControlSessionFlowModule.Companion module) {
    this.module = module;
  }

  @Override
  public ToolbarManager get() {
    // The module is called directly on each get(); no dependency lookup precedes it, and a null
    // result throws here.
    return Preconditions.checkNotNull(module.provideToolbarManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideToolbarManagerFactory create(
      ControlSessionFlowModule.Companion module) {
    return new ControlSessionFlowModule_Companion_ProvideToolbarManagerFactory(module);
  }

  /**
   * Same as get() but with a module instance supplied by the caller rather than the one captured
   * at construction.
   */
  public static ToolbarManager proxyProvideToolbarManager(
      ControlSessionFlowModule.Companion instance) {
    return Preconditions.checkNotNull(instance.provideToolbarManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
