/*
 * Passes a fullscreen-disable request on to onDisableFullscreenButtonClicked.
 */
package com.lorvotix.seltarix.main.roles.audience

@Suppress("RedundantVisibilityModifier")
fun FragmentAudienceAudioVideoSession.disableFullscreen() {
    onDisableFullscreenButtonClicked()
}
