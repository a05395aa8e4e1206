/*
 * Supplies the TargetState binding to Dagger by calling the module's no-argument static
 * provideTargetState method and rejecting a null result.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.data.TargetState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlSessionFlowModule_ProvideTargetStateFactory implements Factory<TargetState> {
  /**
   * The factory has no fields, so create hands out this single shared instance instead of
   * allocating a new one.
   */
  private static final ControlSessionFlowModule_ProvideTargetStateFactory INSTANCE = new ControlSessionFlowModule_ProvideTargetStateFactory();

  @Override
  public TargetState get() {
    // Each get calls provideTargetState again, so whether callers share one TargetState depends on
    // that module method.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideTargetState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideTargetStateFactory create() {
    return INSTANCE;
  }

  public static TargetState proxyProvideTargetState() {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideTargetState(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
