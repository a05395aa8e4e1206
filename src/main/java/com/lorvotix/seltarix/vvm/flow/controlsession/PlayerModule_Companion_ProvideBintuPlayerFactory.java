/*
 * Supplies a BintuPlayer by calling provideBintuPlayer on the held PlayerModule.Companion. get()
 * goes through the static proxy, and callers that hold only the companion can call that proxy
 * directly. Nothing is cached, so every get() calls the module again.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.player.BintuPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerModule_Companion_ProvideBintuPlayerFactory implements Factory<BintuPlayer> {
  private final PlayerModule.Companion module;

  public PlayerModule_Companion_ProvideBintuPlayerFactory(PlayerModule.Companion module) {
    this.module = module;
  }

  @Override
  public BintuPlayer get() {
    return proxyProvideBintuPlayer(module);
  }

  public static PlayerModule_Companion_ProvideBintuPlayerFactory create(
      PlayerModule.Companion module) {
    return new PlayerModule_Companion_ProvideBintuPlayerFactory(module);
  }

  public static BintuPlayer proxyProvideBintuPlayer(PlayerModule.Companion instance) {
    // A null result throws NullPointerException carrying this message rather than reaching the
    // consumer.
    return Preconditions.checkNotNull(instance.provideBintuPlayer(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
