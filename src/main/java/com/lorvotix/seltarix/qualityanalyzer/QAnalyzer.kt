package com.lorvotix.seltarix.qualityanalyzer

import Axo5dsjZks.w11

import android.content.Context

import com.lorvotix.seltarix.qualityanalyzer.rest.QualityCheckClient
import com.lorvotix.seltarix.qualityanalyzer.rest.QualitySessionData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import shared.AnalyzerState
import shared.ErrorLogger
import shared.NetworkUtils

class QAnalyzer(private val context: Context, private val qCheckClient: QualityCheckClient) {
    private val session = TestingOpenTokSession(context)
    /**
     * Once cancelJobs runs, this scope stays cancelled, and later testOutgoingQuality calls start
     * no work.
     */
    private val scope = MainScope()

    private val state = w11<AnalyzerState>()

    val liveState: w11<AnalyzerState>
        get() = state

    fun stopTest() {
        session.stop()
    }

    fun cancelJobs() {
        scope.cancel()
    }

    private fun onTestCancelled() {
        state.m(AnalyzerState.Idle)
    }

    private fun onTestCompleted(result: ConnectionQualityResult) {
        state.m(AnalyzerState.Completed(result))
    }

    /**
     * The message reflects connectivity at the moment the session reports the error.
     */
    private fun onTestError() {
        val networkAvailable = NetworkUtils.isNetworkAvailable(context)
        if (networkAvailable) {
            state.m(AnalyzerState.Error(context.getString(R.string.error_unknown)))
        } else {
            state.m(AnalyzerState.Error(context.getString(R.string.error_no_internet)))
        }
    }

    private fun showFailure(exception: Throwable) {
        state.m(AnalyzerState.Error(context.getString(R.string.error_unknown)))
        ErrorLogger.log(exception)
    }

    private fun onTestSessionDataReceived(data: QualitySessionData) {
        session.apply {
            onCancelled = this@QAnalyzer::onTestCancelled
            onCompleted = this@QAnalyzer::onTestCompleted
            onError = this@QAnalyzer::onTestError
            progress.h { state.m(AnalyzerState.Progress(it)) }
            startTest(data.apiKey, data.sessionId, data.token)
        }
    }

    fun testOutgoingQuality() {
        // Starting is published before the request, so observers see the test begin even if the
        // request later fails.
        state.m(AnalyzerState.Starting)
        // Reports unexpected failures of the test job; cancellation is ignored
        val handler = CoroutineExceptionHandler { _, exception ->
            if (exception !is CancellationException) {
                ErrorLogger.log(exception)
                liveState.m(AnalyzerState.Error(context.getString(R.string.error_unknown)))
            }
        }
        // Exceptions thrown inside this block, such as from startTest, reach the handler; request
        // failures arrive as result.error instead.
        scope.launch(handler) {
            val result = qCheckClient.getTestSession()
            // Data and error are checked separately; if both are null, the state stays Starting.
            result.data?.let { onTestSessionDataReceived(it) }
            result.error?.let { showFailure(it) }
        }
    }
}
