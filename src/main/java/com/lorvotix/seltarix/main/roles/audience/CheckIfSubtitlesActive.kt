/*
 * Shows or hides the caption button, container and background together according to
 * captionsEnabled, and changes nothing while the caption button is detached from its window.
 */
package com.lorvotix.seltarix.main.roles.audience

import android.view.View

internal fun FragmentAudienceAudioVideoSession.checkIfSubtitlesActive() {
    if (captionsEnabled) {
        // Only the button's attachment is checked, so a detached button leaves the container and
        // background unchanged as well.
        if (binding.captionsButton.isAttachedToWindow) {
            binding.captionsButton.visibility = View.VISIBLE
            binding.captionsContainer.visibility = View.VISIBLE
            binding.captionsButton.visibility = View.VISIBLE
            binding.captionsBackground.visibility = View.VISIBLE
        }
    } else {
        if (binding.captionsButton.isAttachedToWindow) {
            binding.captionsButton.visibility = View.GONE
            binding.captionsContainer.visibility = View.GONE
            binding.captionsButton.visibility = View.GONE
            binding.captionsBackground.visibility = View.GONE
        }
    }
}
