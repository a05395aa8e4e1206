package com.lorvotix.seltarix.vvm.flow.controlsession

import com.lorvotix.seltarix.model.core.player.BintuPlayer
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

/**
 * Dagger module that provides [BintuPlayer].
 */
@Module
abstract class PlayerModule {
    @Module
    companion object {
        /**
         * Provides a new [BintuPlayer] instance.
         */
        @Provides
        @JvmStatic
        fun provideBintuPlayer(): BintuPlayer = BintuPlayer()
    }
}
