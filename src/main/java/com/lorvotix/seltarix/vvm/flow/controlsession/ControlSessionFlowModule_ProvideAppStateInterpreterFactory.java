/*
 * Supplies an AppStateInterpreter from the static
 * ControlSessionFlowModule.provideAppStateInterpreter, which takes no inputs. For that reason one
 * shared factory object serves every caller.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlSessionFlowModule_ProvideAppStateInterpreterFactory implements Factory<AppStateInterpreter> {
  /**
   * Built once when the class loads; the factory holds no fields of its own besides this constant.
   */
  private static final ControlSessionFlowModule_ProvideAppStateInterpreterFactory INSTANCE = new ControlSessionFlowModule_ProvideAppStateInterpreterFactory();

  @Override
  public AppStateInterpreter get() {
    return proxyProvideAppStateInterpreter();
  }

  public static ControlSessionFlowModule_ProvideAppStateInterpreterFactory create() {
    // Returns the same INSTANCE on every call rather than allocating.
    return INSTANCE;
  }

  public static AppStateInterpreter proxyProvideAppStateInterpreter() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideAppStateInterpreter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
