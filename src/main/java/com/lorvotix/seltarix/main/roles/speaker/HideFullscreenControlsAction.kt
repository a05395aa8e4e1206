/*
 * Adapts speaker.hideFullscreenControls into a () -> Unit, so it can be passed as a plain
 * callback.
 */
package com.lorvotix.seltarix.main.roles.speaker

internal class HideFullscreenControlsAction(
    private val speaker: FragmentSpeaker,
) : () -> Unit {
    override fun invoke() {
        callHideFullscreenControls()
    }

    private fun callHideFullscreenControls() {
        speaker.hideFullscreenControls()
    }
}
