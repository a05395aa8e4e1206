/*
 * Supplies a ToolbarManager to Dagger from the module's no-argument static provideToolbarManager
 * method and rejects a null result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import team.magora.android.util.instance.ToolbarManager;

public final class ControlSessionFlowModule_ProvideToolbarManagerFactory implements Factory<ToolbarManager> {
  /**
   * With no dependencies to hold, one shared factory is enough, and create returns this instance
   * on each call.
   */
  private static final ControlSessionFlowModule_ProvideToolbarManagerFactory INSTANCE = new ControlSessionFlowModule_ProvideToolbarManagerFactory();

  @Override
  public ToolbarManager get() {
    // A ToolbarManager is requested from the module on each get; a null result raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideToolbarManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideToolbarManagerFactory create() {
    return INSTANCE;
  }

  public static ToolbarManager proxyProvideToolbarManager() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideToolbarManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
