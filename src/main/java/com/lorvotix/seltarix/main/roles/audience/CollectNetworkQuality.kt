/*
 * Passes each network quality value to handleNetworkQuality, cancelling any stale handling still
 * running.
 */
package com.lorvotix.seltarix.main.roles.audience

import kotlinx.coroutines.flow.collectLatest

internal suspend fun FragmentAudienceAudioVideoSession.collectNetworkQuality() {
    viewModel.networkQuality.collectLatest {
        handleNetworkQuality(it)
    }
}
