/*
 * Turns fullscreen off by passing false to the view model's setFullscreen.
 */
package com.lorvotix.seltarix.main.roles.audience

@Suppress("RedundantVisibilityModifier")
fun FragmentAudienceAudioVideoSession.setFullscreenOff() {
    viewModel.setFullscreen(false)
}
