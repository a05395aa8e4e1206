/*
 * Provides an ExceptionToMessageConverter by calling the no-argument
 * ControlLiveSessionModule.provideExceptionToMessageConverter and throwing a NullPointerException
 * if it returns null.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import com.lorvotix.seltarix.data.ExceptionToMessageConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlLiveSessionModule_ProvideExceptionToMessageConverterFactory implements Factory<ExceptionToMessageConverter> {
  @Override
  public ExceptionToMessageConverter get() {
    return proxyProvideExceptionToMessageConverter();
  }

  /**
   * Returns the same stateless instance every time; it is built on the first call through the
   * holder below.
   */
  public static ControlLiveSessionModule_ProvideExceptionToMessageConverterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExceptionToMessageConverter proxyProvideExceptionToMessageConverter() {
    // Runs on each get, so the converter instance returned depends on what the module method does,
    // not on this factory.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideExceptionToMessageConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final ControlLiveSessionModule_ProvideExceptionToMessageConverterFactory INSTANCE = new ControlLiveSessionModule_ProvideExceptionToMessageConverterFactory();
  }
}
