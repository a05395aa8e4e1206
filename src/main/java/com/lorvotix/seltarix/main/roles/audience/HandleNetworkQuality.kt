/*
 * Stores each network quality reading and shows it on the indicator and on any existing quality
 * dialog. For events with captions, it opens that dialog when quality is poor or no network is
 * active.
 */
package com.lorvotix.seltarix.main.roles.audience

import android.content.Context
import android.net.ConnectivityManager
import app.core.hasCaptions

public fun FragmentAudienceAudioVideoSession.handleNetworkQuality(it: Int) {
    connectionQuality = it
    binding.networkQualityView.setNetworkQuality(it)
    networkQualityDialog?.let { dialog ->
        dialog.networkQuality = it
        // updateConnectionStatus needs the dialog's view, so until that view exists only the
        // stored value changes.
        if (dialog.view != null) {
            dialog.updateConnectionStatus(it)
        }
    }
    if (!viewModel.eventSettings.value.hasCaptions())
        return
    // Poor quality or no active network: offer captions once
    if ((it in 1..49) || (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { manager ->
            manager.getNetworkCapabilities(manager.activeNetwork)
        } == null
    ) {
        // The flag is set before showing and is not cleared here, so the prompt appears once.
        if (!isBadNetworkSubtitlesTriggered) {
            isBadNetworkSubtitlesTriggered = true
            if (networkQualityDialog == null) {
                showDialog()
            } else if (networkQualityDialog?.dialog == null || networkQualityDialog?.dialog?.isShowing == false) {
                showDialog()

            }
        }
    }
}
