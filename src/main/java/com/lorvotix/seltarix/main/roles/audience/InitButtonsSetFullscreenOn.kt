/*
 * Turns fullscreen on by passing true to the view model's setFullscreen.
 */
package com.lorvotix.seltarix.main.roles.audience

@Suppress("RedundantVisibilityModifier")
fun FragmentAudienceAudioVideoSession.setFullscreenOn() {
    viewModel.setFullscreen(true)
}
