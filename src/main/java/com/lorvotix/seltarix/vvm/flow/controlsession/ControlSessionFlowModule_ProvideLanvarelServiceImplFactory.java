/*
 * Turns an Android Context into a LanvarelService through
 * ControlSessionFlowModule.provideLanvarelServiceImpl, calling the module method again on every
 * get() instead of holding a result. The static proxy method makes the same call for a caller that
 * already has a Context.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import android.content.Context;

import com.lorvotix.seltarix.data.service.lanvarel.LanvarelService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LanvarelService from an Android Context. Which Context that is depends on the binding
 * behind the provider.
 */
public final class ControlSessionFlowModule_ProvideLanvarelServiceImplFactory implements Factory<LanvarelService> {
  private final Provider<Context> contextProvider;

  /**
   * The Context provider is stored unread, so the Context is first obtained at get() time, not at
   * construction.
   */
  public ControlSessionFlowModule_ProvideLanvarelServiceImplFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LanvarelService get() {
    // A null from provideLanvarelServiceImpl throws NullPointerException with this message.
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideLanvarelServiceImpl(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_ProvideLanvarelServiceImplFactory create(
      Provider<Context> contextProvider) {
    return new ControlSessionFlowModule_ProvideLanvarelServiceImplFactory(contextProvider);
  }

  /**
   * get() and this method apply the same null check, so a null result throws NullPointerException
   * with identical text on either path.
   */
  public static LanvarelService proxyProvideLanvarelServiceImpl(Context context) {
    return Preconditions.checkNotNull(ControlSessionFlowModule.provideLanvarelServiceImpl(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
