/*
 * Supplies a LanvarelService to Dagger by asking the control-session module's companion to build
 * one from an Android Context that an injected provider resolves. get() and the static proxy
 * method both pass the module's result through Preconditions.checkNotNull, which throws
 * NullPointerException with the fixed message instead of returning null.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import android.content.Context;

import com.lorvotix.seltarix.data.service.lanvarel.LanvarelService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies LanvarelService from the module's provideLanvarelServiceImpl. Nothing is cached
 * here, so every get() calls the module again with a fresh contextProvider.get().
 */
public final class ControlSessionFlowModule_Companion_ProvideLanvarelServiceImplFactory implements Factory<LanvarelService> {
  private final ControlSessionFlowModule.Companion module;

  /**
   * Resolved only inside get(), so the Context is looked up when a service is requested, not when
   * this factory is built.
   */
  private final Provider<Context> contextProvider;

  public ControlSessionFlowModule_Companion_ProvideLanvarelServiceImplFactory(
      ControlSessionFlowModule.Companion module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LanvarelService get() {
    // If provideLanvarelServiceImpl returns null, the NullPointerException stops here and callers
    // never receive null.
    return Preconditions.checkNotNull(module.provideLanvarelServiceImpl(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControlSessionFlowModule_Companion_ProvideLanvarelServiceImplFactory create(
      ControlSessionFlowModule.Companion module, Provider<Context> contextProvider) {
    return new ControlSessionFlowModule_Companion_ProvideLanvarelServiceImplFactory(module, contextProvider);
  }

  /**
   * Static route for callers that already hold the module and a Context; no provider lookup
   * happens, but the same null rule applies.
   */
  public static LanvarelService proxyProvideLanvarelServiceImpl(
      ControlSessionFlowModule.Companion instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLanvarelServiceImpl(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
