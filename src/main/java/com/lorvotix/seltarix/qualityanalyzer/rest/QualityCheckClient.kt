/*
 * Fetches test session credentials on a background dispatcher and returns either the data or the
 * thrown exception wrapped in a DataResult, so callers never see the exception.
 */
package com.lorvotix.seltarix.qualityanalyzer.rest

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class QualityTestRepository(private val restClient: QualityTestRestApi) {

    suspend fun getTestSession(context: CoroutineContext = Dispatchers.IO): DataResult<QualitySessionData, out Exception> {
        return withContext(context) {
            try {
                // A null response throws a NullPointerException via !!, which the catch turns into
                // an error result.
                with(restClient.getTestSession()!!) { DataResult<QualitySessionData, Exception>(data as QualitySessionData?) }
            } catch (e: Exception) {
                Timber.e(e)
                DataResult<QualitySessionData, Exception>(error = e)
            }
        }
    }
}
