/*
 * Provides an EventBoToVoConverter from the no-argument
 * ControlLiveSessionModule.provideEventBoToVoConverter, so this factory holds no state and one
 * shared instance of it serves every caller.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.vvm.object.converter.EventBoToVoConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlLiveSessionModule_ProvideEventBoToVoConverterFactory implements Factory<EventBoToVoConverter> {
  @Override
  public EventBoToVoConverter get() {
    // Calls the module method on every get, so whether converters are shared is decided by that
    // method.
    return proxyProvideEventBoToVoConverter();
  }

  public static ControlLiveSessionModule_ProvideEventBoToVoConverterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EventBoToVoConverter proxyProvideEventBoToVoConverter() {
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideEventBoToVoConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class delays building the singleton until create first touches it, and class
   * initialization makes that happen once even across threads.
   */
  private static final class InstanceHolder {
    private static final ControlLiveSessionModule_ProvideEventBoToVoConverterFactory INSTANCE = new ControlLiveSessionModule_ProvideEventBoToVoConverterFactory();
  }
}
