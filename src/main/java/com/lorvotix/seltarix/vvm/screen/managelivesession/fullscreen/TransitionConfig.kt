/*
 * Shared transition settings: a 300 ms duration and a flag set off.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.fullscreen

object TransitionConfig {
    const val TRANSITION_DURATION_MILLIS = 300L
    const val USE_TRANSITIONS = false
}
