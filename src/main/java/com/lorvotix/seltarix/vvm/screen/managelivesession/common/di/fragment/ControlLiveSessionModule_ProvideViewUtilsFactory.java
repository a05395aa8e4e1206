/*
 * Supplies ViewUtils by calling the no-argument ControlLiveSessionModule.provideViewUtils, and
 * create returns one shared, lazily built factory instance.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.di.fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import team.magora.android.util.ViewUtils;

public final class ControlLiveSessionModule_ProvideViewUtilsFactory implements Factory<ViewUtils> {
  @Override
  public ViewUtils get() {
    // Each get runs the module method again; this factory caches nothing beyond its own instance.
    return proxyProvideViewUtils();
  }

  public static ControlLiveSessionModule_ProvideViewUtilsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ViewUtils proxyProvideViewUtils() {
    // A null result becomes a NullPointerException with the quoted message.
    return Preconditions.checkNotNull(ControlLiveSessionModule.provideViewUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final ControlLiveSessionModule_ProvideViewUtilsFactory INSTANCE = new ControlLiveSessionModule_ProvideViewUtilsFactory();
  }
}
