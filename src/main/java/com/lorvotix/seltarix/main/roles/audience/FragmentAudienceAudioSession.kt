package com.lorvotix.seltarix.main.roles.audience

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.e
import app.core.NetworkQualityDialog
import app.core.NetworkUtils
import app.core.SponsorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FragmentAudienceAudioSession : Fragment() {

    companion object {

        private const val SPONSOR_DETAIL_SHOW_DELAY_MILLIS: Long = 500

        private const val INTERPRETATION_LANGUAGE_REQUEST_DELAY_MILLIS: Long = 3000
    }

    private val eventFlow = MutableStateFlow<SponsorData?>(null)

    private var languageDialog: NetworkQualityDialog? = null
    private var captionsRequested = false
    private var autoStartPending = false

    private var dialogStyle = 0

    /**
     * A newer score cancels work still running for the previous one, because collectLatest
     * restarts the block.
     */
    private suspend fun observeNetworkQuality() {
        viewLifecycleOwner.e {
            chatViewModel.networkQualityFlow
            .collectLatest { networkQuality ->
                dialogStyle = networkQuality
                binding.networkQualityIndicator.setNetworkQuality(networkQuality)
                languageDialog?.run {
                    scoreDelegate.setValue(this, networkQuality, NetworkQualityDialog.PROPERTIES[0])
                    // The status is pushed only once the dialog has a view; before that, only the
                    // delegate value is set.
                    view?.let {
                        updateConnectionStatus(networkQuality)
                    }
                }
                // Nothing is offered while the network state is not active, whatever the score.
                if (NetworkUtils.isActive(chatViewModel.networkState.value)) {
                    // Offer captions once when the score is in 1..49 or there is no active network.
                    if (networkQuality in (1 until 50) || context?.let {
                            // This whole expression is null when there is no context, no
                            // ConnectivityManager or no active network, and each of these counts
                            // as "no network".
                            val connectivityManager = (it.getSystemService(Context.CONNECTIVITY_SERVICE)
                                    as? ConnectivityManager)
                            connectivityManager?.let {
                                connectivityManager.getNetworkCapabilities(
                                    connectivityManager.activeNetwork)
                            } } == null) {
                        // The flag is set before the dialog is shown, so later emissions skip this
                        // block.
                        if (!captionsRequested) {
                            captionsRequested = true
                            // The captions dialog is shown unless the language dialog is currently
                            // on screen.
                            languageDialog?.let {
                                it.dialog?.let {
                                    if (!it.isShowing) {
                                        showCaptionsDialog()
                                    }
                                } ?: run {
                                    showCaptionsDialog()
                                }
                            } ?: run {
                                showCaptionsDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun showSponsoredDataInCC(scope: CoroutineScope) {
        // The sponsor data waits 500 ms before it is published.
        delay(SPONSOR_DETAIL_SHOW_DELAY_MILLIS)
        scope.launch {
            // A StateFlow does not notify collectors again for a value equal to the current one.
            eventFlow.value = SponsorData(
                chatViewModel.sessionData.event.sponsorInfo,
                NetworkUtils.modeOf(chatViewModel.networkState.value)
            )
        }
    }

    private suspend fun onConnectedToSession() {
        // autoStartPending stays true for 3 s after connecting.
        delay(INTERPRETATION_LANGUAGE_REQUEST_DELAY_MILLIS)
        autoStartPending = false
    }
}
