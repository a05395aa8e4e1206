/*
 * Supplies a BintuPlayer from the static PlayerModule.provideBintuPlayer, null-checked by the
 * proxy. The factory keeps no state, so create() always returns the one shared INSTANCE, yet each
 * get() still calls the module anew.
 */
package com.lorvotix.seltarix.vvm.flow.controlsession;

import com.lorvotix.seltarix.model.core.player.BintuPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlayerModule_ProvideBintuPlayerFactory implements Factory<BintuPlayer> {
  private static final PlayerModule_ProvideBintuPlayerFactory INSTANCE = new PlayerModule_ProvideBintuPlayerFactory();

  @Override
  public BintuPlayer get() {
    return proxyProvideBintuPlayer();
  }

  public static PlayerModule_ProvideBintuPlayerFactory create() {
    return INSTANCE;
  }

  public static BintuPlayer proxyProvideBintuPlayer() {
    return Preconditions.checkNotNull(PlayerModule.provideBintuPlayer(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
