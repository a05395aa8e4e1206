/*
 * Supplies the AppStateInterpreter to the Dagger graph by calling provideAppStateInterpreter on
 * the ControlSessionFlowModule companion. Both get and the static proxy throw NullPointerException
 * if the module returns null. The factory holds only the module, so every get asks the module
 * again.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlSessionFlowModule_Companion_ProvideAppStateInterpreterFactory implements Factory<AppStateInterpreter> {
  private final ControlSessionFlowModule.Companion module;

  public ControlSessionFlowModule_Companion_ProvideAppStateInterpreterFactory(
      ControlSessionFlowModule.Companion module) {
    this.module = module;
  }

  @Override
  public AppStateInterpreter get() {
    // Checking here reports a null from the module at the point of injection, not later inside a
    // consumer.
    return Preconditions.checkNotNull(module.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideAppStateInterpreterFactory create(
      ControlSessionFlowModule.Companion module) {
    return new ControlSessionFlowModule_Companion_ProvideAppStateInterpreterFactory(module);
  }

  /**
   * Does the same as get, but on a companion instance the caller passes in.
   */
  public static AppStateInterpreter proxyProvideAppStateInterpreter(
      ControlSessionFlowModule.Companion instance) {
    return Preconditions.checkNotNull(instance.provideAppStateInterpreter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
