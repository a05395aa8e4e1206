/*
 * Implementations expose the ScrimSystemUiFrameLayout they hold.
 */
package com.lorvotix.seltarix.data

import team.magora.android.ScrimSystemUiFrameLayout

interface ScrimSystemUiContainer {
    val scrimLayout: ScrimSystemUiFrameLayout
}
