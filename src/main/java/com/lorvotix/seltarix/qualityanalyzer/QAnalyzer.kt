/*
 * Runs an outgoing connection quality test and reports it as AnalyzerState values on a LiveData.
 * testOutgoingQuality posts Starting, fetches session credentials from the repository in a
 * coroutine, wires callbacks on the testing session and starts it. Session events then become
 * Progress, Completed, Idle or Error. stopTest ends the running session. cancelJobs cancels the
 * scope, after which later launches do not run.
 */
package com.lorvotix.seltarix.qualityanalyzer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.lifecycle.MutableLiveData

import com.lorvotix.seltarix.core.R
import com.lorvotix.seltarix.qualityanalyzer.rest.QualityTestRepository
import com.lorvotix.seltarix.qualityanalyzer.rest.QualitySessionData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import timber.log.Timber

class QualityAnalyzer(private val context: Context, private val qualityTestRepository: QualityTestRepository) {
    private val session = TestingOpenTokSession(context)
    private val scope = MainScope()

    private val state = MutableLiveData<AnalyzerState>()

    /**
     * Keeps the qualityLevel observer from being added more than once across repeated tests, since
     * the observeForever registration is never removed.
     */
    private var progressObserved = false

    val liveState: MutableLiveData<AnalyzerState>
        get() = state

    fun stopTest() {
        session.endSession()
    }

    fun cancelJobs() {
        scope.cancel()
    }

    private fun onTestCancelled() {
        state.postValue(AnalyzerState.Idle)
    }

    private fun onTestCompleted(result: ConnectionQualityResult) {
        state.postValue(AnalyzerState.Completed(result))
    }

    private fun onTestError() {
        // An error counts as "no internet" unless the active network reports internet capability;
        // a null manager or null capabilities also count as no internet.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val networkAvailable = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        if (networkAvailable) {
            state.postValue(AnalyzerState.Error(context.getString(R.string.error_unknown)))
        } else {
            state.postValue(AnalyzerState.Error(context.getString(R.string.error_no_internet)))
        }
    }

    private fun showFailure(exception: Throwable) {
        state.postValue(AnalyzerState.Error(context.getString(R.string.error_unknown)))
        Timber.e(exception)
    }

    private fun onTestSessionDataReceived(data: QualitySessionData) {
        // The callbacks are reassigned on every run, so each new test replaces the handlers set by
        // the previous one.
        session.apply {
            onDisconnect = this@QualityAnalyzer::onTestCancelled
            onDisconnectWithResult = this@QualityAnalyzer::onTestCompleted
            onErrorCallback = this@QualityAnalyzer::onTestError
            if (!this@QualityAnalyzer.progressObserved) {
                qualityLevel.observeForever { state.postValue(AnalyzerState.Progress(it)) }
                this@QualityAnalyzer.progressObserved = true
            }
            startTest(data.opentokProjectApiKey, data.sessionId, data.sessionToken)
        }
    }

    fun testOutgoingQuality() {
        state.postValue(AnalyzerState.Starting)
        // Reports unexpected failures of the test job; cancellation is ignored
        val handler = CoroutineExceptionHandler { _, exception ->
            if (exception !is CancellationException) {
                Timber.e(exception)
                liveState.postValue(AnalyzerState.Error(context.getString(R.string.error_unknown)))
            }
        }
        // Runs on MainScope's main dispatcher; the repository switches to its own dispatcher for
        // the network call.
        scope.launch(handler) {
            val result = qualityTestRepository.getTestSession()
            // Data and error are each checked separately; if both are null, no callback fires and
            // the state stays Starting.
            result.data?.let { onTestSessionDataReceived(it) }
            result.error?.let { showFailure(it) }
        }
    }
}
