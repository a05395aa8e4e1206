package com.lorvotix.seltarix.qualityanalyzer.rest

import Axo5dsjZks.iy

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.withContext

import shared.DataResult
import shared.ErrorLogger

class QualityCheckClient(private val restClient: QualityTestRestApi) {

    suspend fun getTestSession(context: CoroutineContext = iy.b()): DataResult<QualitySessionData, out Exception> {
        return withContext(context) {
            try {
                with(restClient.getTestSession()) { DataResult<QualitySessionData, Exception>(data) }
            } catch (e: Exception) {
                ErrorLogger.log(e)
                DataResult<QualitySessionData, Exception>(error = e)
            }
        }
    }
}
