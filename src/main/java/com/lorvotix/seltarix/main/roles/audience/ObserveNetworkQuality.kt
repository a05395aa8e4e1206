/*
 * Collects network quality while the view is STARTED, stopping on stop and restarting on each
 * start.
 */
package com.lorvotix.seltarix.main.roles.audience

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun FragmentAudienceAudioVideoSession.observeNetworkQuality() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectNetworkQuality()
    }
}
