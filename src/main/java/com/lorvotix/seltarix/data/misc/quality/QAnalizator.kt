/*
 * Runs an outgoing connection-quality test and publishes its course as QualityTestEvent values on
 * eventsData. testOutgoingQuality first emits RequestingData and fetches a session id and token
 * from the REST API on the IO dispatcher. Back on the main thread, it passes them to
 * TestingOpenTokSession, whose progress, completion, cancellation and error callbacks become
 * events. All coroutines share one SupervisorJob on the main dispatcher; cancel stops the test
 * connection, and destroy cancels the coroutine work.
 */
package com.lorvotix.seltarix.data.misc.quality

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.common.android.extension.isInternetCollectionAvailable
import com.lorvotix.seltarix.data.misc.quality.rest.QualitySessionData
import com.lorvotix.seltarix.data.misc.quality.rest.buildQualityTestRestApi
import com.lorvotix.seltarix.data.service.session.TestingOpenTokSession
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val OPENTOK_API_KEY = "YOUR_OPENTOK_API_KEY"

class QAnalizator(
    private val context: Context
) : CoroutineScope {

    /**
     * The getter reads sJob on each access, so sJob being declared below is not a problem; every
     * launch inherits the main dispatcher and this job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + sJob

    private val testOpenTokSession = TestingOpenTokSession(context, OPENTOK_API_KEY)
    private val sJob = SupervisorJob()
    val eventsData = MutableLiveData<QualityTestEvent>()

    fun testOutgoingQuality() {
        eventsData.value = QualityTestEvent.RequestingData
        launch(
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                // Cancellation is not reported as an error
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    if (exception !is CancellationException) {
                        eventsData.value = QualityTestEvent.Error(this@QAnalizator.context.getString(R.string.unknown_error))
                    }
                }
            }
        ) {
            // The network call runs off the main thread, and runCatching turns its failure into a
            // Result, so it reaches onTestSessionDataError rather than the exception handler
            // above.
            val result = withContext(Dispatchers.IO) {
                runCatching { buildQualityTestRestApi().getTestSession() }
            }
            // After withContext returns, execution is back on the main dispatcher, so setting
            // LiveData values here is on the main thread.
            result.onSuccess(::onTestSessionDataReceived)
            result.exceptionOrNull()?.let { onTestSessionDataError(it) }
        }
    }

    private fun onTestSessionDataReceived(data: QualitySessionData) {
        // Callbacks and the progress observer are attached before testConnection is called.
        testOpenTokSession.doOnTestCancelled = ::onTestCancelled
        testOpenTokSession.doOnTestCompleted = ::onTestCompleted
        testOpenTokSession.doOnTestError = ::onTestError
        testOpenTokSession.progressData.observeForever { eventsData.value = QualityTestEvent.Progress(it) }
        testOpenTokSession.testConnection(data.sessionId, data.sessionToken)
    }

    private fun onTestSessionDataError(throwable: Throwable) {
        eventsData.value = QualityTestEvent.Error(context.getString(R.string.unknown_error))
    }

    private fun onTestCancelled() {
        eventsData.value = QualityTestEvent.Cancelled
    }

    private fun onTestCompleted(result: ConnectionQualityResult) {
        eventsData.value = QualityTestEvent.Result(result)
    }

    private fun onTestError() {
        // Picks the message by connectivity: with internet the error is generic, without it the
        // no-internet text is shown.
        if (context.isInternetCollectionAvailable()) {
            eventsData.value = QualityTestEvent.Error(context.getString(R.string.unknown_error))
        } else {
            eventsData.value = QualityTestEvent.Error(context.getString(R.string.text_error_no_internet))
        }
    }

    fun cancel() {
        testOpenTokSession.stopTestConnection()
    }

    fun destroy() {
        sJob.cancel()
    }

}
