/*
 * Runs a connection test from a fragment and shows its progress in a dialog. testConnection first
 * asks for the microphone permission. A grant calls the handler's testOutgoingQuality, and a
 * refusal opens the permissions dialog. The handler then reports through liveState, and each state
 * either creates the dialog, updates its progress, shows the result, or dismisses it on cancel or
 * error, with analytics events and accessibility announcements along the way. connectionDialog is
 * the one piece of state these paths share.
 */
package com.lorvotix.seltarix.main.ui.delegates

import android.Manifest
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.analytics.TrackEvents
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.showPermissionsDialog
import com.lorvotix.seltarix.data.misc.quality.DialogQualityTesting as ConnectionTestDialog
import com.lorvotix.seltarix.qualityanalyzer.AnalyzerState as ConnectionTestState
import com.lorvotix.seltarix.qualityanalyzer.ConnectionQuality
import com.lorvotix.seltarix.qualityanalyzer.ConnectionQualityResult as ConnectionTestResult
import com.lorvotix.seltarix.qualityanalyzer.QualityAnalyzer as ConnectionTestHandler

class ConnectionTestDelegate(
    private val fragment: BaseSessionFragment,
    private val testHandler: ConnectionTestHandler
) {

    /**
     * Set in startTesting and cleared on cancel, error or a dialog button; while it is null,
     * progress and result updates are dropped by the safe calls.
     */
    private var connectionDialog: ConnectionTestDialog? = null

    /**
     * registerForActivityResult must run before the fragment reaches STARTED, so the delegate has
     * to be built early in the fragment's lifecycle.
     */
    private val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onPermissionResult(granted)
    }

    init {
        // The fragment's view must already exist, because viewLifecycleOwner throws otherwise.
        // LiveData also hands over its current state at once, so that state is handled during
        // construction.
        testHandler.liveState.observe(fragment.viewLifecycleOwner) { state ->
            onTestStateChanged(state)
        }
    }

    private fun onTestStateChanged(state: ConnectionTestState) {
        when (state) {
            ConnectionTestState.Starting -> startTesting()
            is ConnectionTestState.Progress -> updateProgress(state.percent)
            is ConnectionTestState.Completed -> onTestResult(state.result)
            // Any Idle state is treated as a cancellation.
            ConnectionTestState.Idle -> onTestCancelled()
            is ConnectionTestState.Error -> onTestError(state.message)
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            runTest()
        } else {
            // With the microphone permission denied, the test never starts.
            fragment.showPermissionsDialog(
                mapOf(
                    Manifest.permission.RECORD_AUDIO to false
                )
            )
        }
    }

    private fun onTestCancelled() {
        Analytics.logEvent(TrackEvents.TEST_CONNECTION_CANCELLED)

        fragment.view?.announceForAccessibility(
            fragment.getString(R.string.cd_announcement_connection_test_cancelled)
        )

        connectionDialog?.dismiss()
        connectionDialog = null
    }

    private fun onTestError(message: String) {
        Analytics.logEvent(TrackEvents.TEST_CONNECTION_ERROR)

        connectionDialog?.dismiss()
        connectionDialog = null

        fragment.view?.announceForAccessibility(
            fragment.getString(R.string.cd_announcement_connection_test_cancelled_because_of_error)
        )

        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun onTestResult(result: ConnectionTestResult) {
        // Any quality other than ACCEPTABLE counts as a failure, both for analytics and for the
        // title.
        Analytics.logConnectionQuality(result.quality == ConnectionQuality.ACCEPTABLE)
        val title = if (result.quality == ConnectionQuality.ACCEPTABLE) {
            fragment.getString(R.string.test_connection_result_success)
        } else {
            fragment.getString(R.string.test_connection_result_fail)
        }

        // Bandwidth is divided by 1000 and truncated, so 2750 becomes 2; the loss ratio is passed
        // on unchanged.
        val statistics = fragment.getString(
            R.string.test_connection_statistics,
            (result.bandwidth / 1000.0).toInt(),
            result.packetLossRatio
        )
        // The dialog stays open with the result until the user presses OK.
        connectionDialog?.showResult(title, statistics)

        fragment.view?.announceForAccessibility(
            fragment.getString(R.string.cd_announcement_connection_test_finished) +
                " $title"
        )
    }

    private fun startTesting() {
        Analytics.logEvent(TrackEvents.TEST_CONNECTION_STARTED)
        val dialog = ConnectionTestDialog().apply {
            isCancelable = true
            // Unlike OK, cancel also stops the handler's test.
            onCancelClicked = {
                it.dismiss()
                testHandler.stopTest()
                connectionDialog = null
            }

            onOkClick = {
                it.dismiss()
                connectionDialog = null
            }
        }
        connectionDialog = dialog
        dialog.show(fragment.parentFragmentManager, ConnectionTestDialog::class.java.name)
    }

    fun testConnection() {
        // Every run asks for RECORD_AUDIO first; the test itself starts only from the permission
        // callback.
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    private fun runTest() {
        testHandler.testOutgoingQuality()
    }

    private fun updateProgress(progress: Int) {
        connectionDialog?.setProgress(progress)
    }
}
