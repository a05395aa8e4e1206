/*
 * Shows and tracks the presence of the host for the speaker screen. Entered and Left events from
 * the LiveData each dismiss any open dialog, show a non-cancelable info dialog with the host name,
 * notify the ClassroomHandler and record the host state. When that dialog returns an OK or
 * CANCELED result, onDialogDismissed uses the recorded state to show or hide a waiting message. It
 * then clears the dialog reference, which onHostWaitTimeout checks before showing its own message.
 */
package com.lorvotix.seltarix.main.ui.delegates

import androidx.lifecycle.LiveData
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.core.utils.exhaustive
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage
import shared.ClassroomHandler
import shared.EventsHostUI
import shared.InfoDialog
import shared.Logger
import shared.showInfoDialog

class SpeakerHostPresenceDelegate(
    private val fragment: FragmentSpeaker,
    private val widgetStickyMessage: WidgetStreamMessage,
    private val viewStateDelegate: SpeakerViewStateDelegate,
    private val handler: ClassroomHandler,
    liveData: LiveData<EventsHostUI>
) {
    /**
     * Holds the open host dialog, or null when none is shown; it is reset only in
     * onDialogDismissed.
     */
    private var hostJob: InfoDialog? = null
    private var hostState: HostState = HostState.Unknown

    init {
        // Bound to the view lifecycle, so events stop arriving once the fragment's view is
        // destroyed.
        liveData.observe(fragment.viewLifecycleOwner) { onEvent(it) }

        // The OK and CANCELED results are handled the same way.
        fragment.childFragmentManager.setFragmentResultListener(
            "DialogCommonMessage_OK",
            fragment
        ) { _, _ -> onDialogDismissed() }
        fragment.childFragmentManager.setFragmentResultListener(
            "DialogCommonMessage_CANCELED",
            fragment
        ) { _, _ -> onDialogDismissed() }
    }

    fun onHostWaitTimeout(totalWaitTime: Int) {
        // Skipped while a host dialog is open, so the timeout message does not show over it.
        if (hostJob == null) {
            viewStateDelegate.showInformMessage()
            widgetStickyMessage.showWithDelay(totalWaitTime, 1000)
        }
    }

    fun onEvent(event: EventsHostUI) {
        Logger.debug("event: $event")
        when (event) {
            is EventsHostUI.Entered -> onHostEntered(event.host)
            is EventsHostUI.Left -> onHostLeft(event.host)
        }.exhaustive()
    }

    private fun onHostEntered(name: String) {
        viewStateDelegate.hideInformMessage()
        widgetStickyMessage.hide(0L)
        // Dismisses any earlier dialog so that only the newest one is referenced.
        hostJob?.dismiss()
        hostJob = fragment.showInfoDialog {
            setMessage(name)
            setCancelable(false)
        }
        handler.onHostConnected()
        hostState = HostState.Entered
    }

    private fun onHostLeft(name: String) {
        hostJob?.dismiss()
        hostJob = fragment.showInfoDialog {
            setMessage(name)
            setCancelable(false)
        }
        handler.onHostDisconnected()
        hostState = HostState.Left
    }

    private fun onDialogDismissed() {
        // The waiting message stays up with autoHide off only after a Left event; after Entered,
        // or before any event (Unknown), it is hidden.
        if (hostState == HostState.Left) {
            viewStateDelegate.showInformMessage()
            widgetStickyMessage.show(
                fragment.requireContext().getString(R.string.classroom_need_wait_for_host),
                autoHide = false
            )
        } else {
            viewStateDelegate.hideInformMessage()
            widgetStickyMessage.hide(0L)
        }
        hostJob = null
    }

    private enum class HostState {
        Entered, Left, Unknown
    }
}
