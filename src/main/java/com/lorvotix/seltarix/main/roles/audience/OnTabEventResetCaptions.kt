/*
 * Resets captions in response to a tab event through resetCaptions.
 */
package com.lorvotix.seltarix.main.roles.audience

public fun FragmentAudienceAudioVideoSession.onTabEventResetCaptions() {
    resetCaptions()
}
