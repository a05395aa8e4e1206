/*
 * Turns classroom signal events, observed on the fragment's view lifecycle, into info dialogs,
 * navigation to login, the streaming options dialog, and calls to the captioning and force-logout
 * handlers. The delegate tracks the streaming options dialog through one `dialog` field and opens
 * a new one only while that field is null. The field is cleared when the dialog posts a save or
 * cancel fragment result, when a Message or TitledMessage event arrives, or when a 30-second timer
 * fires while the fragment is started. Both force-logout result keys lead to the same logout call.
 */
package com.lorvotix.seltarix.main.ui.delegates

import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.lorvotix.seltarix.core.ui.dialog.showInfoDialog
import com.lorvotix.seltarix.main.EventsSignal
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.StreamingOption
import com.lorvotix.seltarix.main.roles.speaker.StreamingOptionsDialog
import com.lorvotix.seltarix.main.roles.speaker.showStreamingOptionsDialog
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@Instrumented
class SpeakerClassroomSignalDelegate(
    private val fragment: FragmentSpeaker,
    private val handler: CaptioningDelegate,
    private val forceLogoutHandler: ForceLogoutHandler,
    liveData: LiveData<EventsSignal>,
) {
    init {
        liveData.observe(fragment.viewLifecycleOwner) { event -> onEvent(event) }

        // The option selected in the dialog is passed to the handler to save
        fragment.childFragmentManager.setFragmentResultListener("streamingOptionsSave", fragment) { _, bundle ->
            val option =
                (bundle.getSerializable("selectedOption") as? StreamingOption)
                    ?: throw IllegalStateException("Selected option is NULL, its impossible")
            handler.onStreamingOptionSelected(option)
            // Clearing the reference lets a later ShowStreamingOptions event open a new dialog,
            // because showDisposalDialog returns early while it is set.
            dialog = null
        }
        fragment.childFragmentManager.setFragmentResultListener("streamingOptionsCancel", fragment) { _, _ ->
            handler.onStreamingOptionsCancelled()
            dialog = null
        }
        fragment.childFragmentManager.setFragmentResultListener("DialogForceLogoutNotification_OK", fragment) { _, _ ->
            forceLogoutHandler.forceLogout()
        }
        fragment.childFragmentManager.setFragmentResultListener("DialogForceLogoutNotification_CANCEL", fragment) { _, _ ->
            forceLogoutHandler.forceLogout()
        }
    }

    /**
     * The initializer runs after the init block, but the listeners only write this when a result
     * arrives later, so the null initializer never overwrites a live dialog.
     */
    private var dialog: StreamingOptionsDialog? = null

    @Suppress("NestedBlockDepth")
    private fun onEvent(event: EventsSignal) {
        Timber.d("event: $event")
        when (event) {
            // Both streaming events do nothing while a dialog is already open, so a repeated
            // signal never stacks a second dialog.
            EventsSignal.Classroom.ShowStreamingOptions -> showDisposalDialog()

            EventsSignal.Classroom.ShowStreamingOptionsAgain -> showDisposalDialog()

            is EventsSignal.Classroom.TitledMessage -> {
                // The streaming dialog is closed even when isMessageVisible is false and no
                // message is shown.
                dismissDialog()

                if (event.isMessageVisible) {
                    showTitledInfoMessage(event.title, event.message)
                }
            }

            is EventsSignal.Classroom.Message -> {
                dismissDialog()

                if (event.isMessageVisible) {
                    showInfoMessage(event.message)
                }
            }

            is EventsSignal.Classroom.InfoMessage -> {
                // Unlike Message, these events leave the streaming dialog open, and a null message
                // shows nothing.
                event.message?.let {
                    if (event.isMessageVisible) showInfoMessage(it)
                }
            }

            is EventsSignal.Classroom.NoticeMessage -> {
                event.message?.let {
                    if (event.isMessageVisible) showInfoMessage(it)
                }
            }

            is EventsSignal.Classroom.NavigateToLogin -> navigateToLogin(event.firstName, event.name)
            else -> Timber.w("unhandled event: $event")
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    // Closes the streaming options dialog after 30 seconds, once the fragment is started
    private fun runDisposalTimer() {
        // Captures the instance this timer belongs to.
        val shown = dialog
        @Suppress("MagicNumber")
        fragment.lifecycleScope.launch {
            delay(30_000L)
            // whenStarted suspends until the fragment is at least STARTED, so a timer that expires
            // in the background dismisses only after the fragment returns.
            fragment.whenStarted {
                // If the dialog was closed at 10 s and a new one opened at 20 s, this timer ends
                // at 30 s and sees a different instance, so it leaves the new dialog alone.
                if (dialog === shown) dismissDialog()
            }
        }
    }

    private fun navigateToLogin(
        firstName: String,
        name: String,
    ) {
        fragment.goToLogin(firstName, name)
    }

    private fun showInfoMessage(msg: String) =
        fragment.showInfoDialog {
            setMessage(msg)
            setCanBeHidden(canBeHidden = false)
        }

    private fun showTitledInfoMessage(
        title: String,
        msg: String,
    ) = fragment.showInfoDialog {
        setTitleSize(16f)
        setTitle(title)
        setMessage(msg)
        setCanBeHidden(canBeHidden = false)
    }

    private fun showDisposalDialog() {
        if (dialog != null) return

        dialog = showStreamingOptionsDialog(fragment)
        runDisposalTimer()
    }
}
