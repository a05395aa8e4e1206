/*
 * Turns observed session lifecycle events into showing or dismissing one progress dialog.
 * Connecting and reconnecting states show a message, and most other states dismiss it. Some
 * terminal states also trigger `notifyAccessibility()` on the fragment's context. Only the
 * Connecting dialog carries a dismiss callback, which hands off to `SessionDismissHandler` and
 * updates the nav bar colour.
 */
package com.lorvotix.interprefy.main.ui.delegates

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.com.mgrmobi.interprefy.a11y.notifyAccessibility
import com.lorvotix.interprefy.core.ui.dialog.progress.ProgressDialogController
import com.lorvotix.interprefy.core.utils.identity
import com.lorvotix.interprefy.main.AppStrings
import com.lorvotix.interprefy.main.EventSession
import com.lorvotix.interprefy.main.SessionResolver
import com.lorvotix.interprefy.main.session.SessionDismissHandler
import com.newrelic.agent.android.instrumentation.Instrumented
import timber.log.Timber

@Instrumented
class SessionProgressDelegate(
    private val fragment: SessionResolver,
    liveData: LiveData<EventSession>,
    private val dismissHandler: SessionDismissHandler,
) {

    /**
     * A single controller is created at construction and reused for every show and dismiss.
     */
    private var progressDialog: ProgressDialogController = ProgressDialogController(fragment)
    init {
        // Events are delivered according to `fragment.viewLifecycleOwner`.
        liveData.observe(fragment.viewLifecycleOwner, ::onEvent)
    }

    private fun onEvent(event: EventSession) {
        when (event) {
            EventSession.Connecting -> {
                // The Connecting dialog uses the default `cancelable = true` and is the only one
                // given an `onDismissed` callback.
                showProgress(AppStrings.connecting) {
                    onDismissed()
                }
            }
            EventSession.Connected -> {
                dismissProgress()
            }
            EventSession.Reconnecting -> {
                // Reconnecting and Interrupted both show a non-cancelable dialog with no dismiss
                // callback.
                showProgress(AppStrings.reconnecting, false)
            }
            EventSession.Disconnected,
            is EventSession.Ended,
            -> {
                dismissProgress()
                // `Disconnected`, `Ended`, `Closed` and `Finished` are the only events that also
                // notify accessibility, and they do so after dismissing.
                fragment.requireContext().notifyAccessibility()
            }
            is EventSession.Stopped,
            is EventSession.Suspended,
            is EventSession.Removed,
            -> {
                dismissProgress()
            }
            is EventSession.Closed,
            is EventSession.Finished,
            -> {
                dismissProgress()
                fragment.requireContext().notifyAccessibility()
            }
            is EventSession.Idle,
            is EventSession.Ping,
            is EventSession.Timeout,
            is EventSession.Error,
            EventSession.Finalized,
            is EventSession.Refreshed,
            is EventSession.Updated,
            EventSession.Cleared,
            -> {
                dismissProgress()
            }
            EventSession.Interrupted -> {
                showProgress(AppStrings.reconnecting, false)
            }

            else -> {
                // Events not matched above are only logged, and the dialog is left as it is.
                Timber.w("unhandled event: $event")
            }
        }.identity()
    }

    /**
     * This is passed only by the `Connecting` branch, so it runs for that dialog alone.
     */
    private fun onDismissed() {
        dismissHandler.onDismiss()
        fragment.updateNavBarIconColorOnDisconnected()
    }
    private fun dismissProgress() = progressDialog.dismiss()

    private fun showProgress(
        @StringRes messageRes: Int,
        cancelable: Boolean = true,
        onDismissed: (() -> Unit)? = null,
    ) {
        progressDialog.show(messageRes, cancelable, onDismissed)
    }
}
