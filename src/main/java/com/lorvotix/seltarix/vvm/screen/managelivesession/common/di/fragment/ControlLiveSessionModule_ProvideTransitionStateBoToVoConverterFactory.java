/*
 * Supplies a TransitionStateBoToVoConverter from the no-argument
 * ControlLiveSessionModule.provideTransitionStateBoToVoConverter. The factory has no fields, so
 * every create call returns one lazily created instance.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.data.TransitionStateBoToVoConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlLiveSessionModule_ProvideTransitionStateBoToVoConverterFactory implements Factory<TransitionStateBoToVoConverter> {
  @Override
  public TransitionStateBoToVoConverter get() {
    // Nothing is cached here; each get runs the module method again.
    return proxyProvideTransitionStateBoToVoConverter();
  }

  public static ControlLiveSessionModule_ProvideTransitionStateBoToVoConverterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TransitionStateBoToVoConverter proxyProvideTransitionStateBoToVoConverter() {
    // checkNotNull rejects a null converter with a NullPointerException carrying the message.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideTransitionStateBoToVoConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final ControlLiveSessionModule_ProvideTransitionStateBoToVoConverterFactory INSTANCE = new ControlLiveSessionModule_ProvideTransitionStateBoToVoConverterFactory();
  }
}
