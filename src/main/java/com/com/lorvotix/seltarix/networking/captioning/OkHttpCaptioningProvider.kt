/*
 * Sends captioning language commands to a REST service through a lazily built Retrofit interface.
 * Each method calls one endpoint with the language and maps the outcome to a ProviderResult. On
 * success the result carries response.data. Any Exception is logged and becomes FAILURE with
 * ERROR_REMOTE_EXCEPTION.
 */
package com.com.lorvotix.seltarix.networking.captioning

import app.core.AppErrorException
import app.core.AppLogger
import app.core.ProviderResult
import app.core.ResultStatus
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class OkHttpCaptioningProvider(
    private val client: OkHttpClient,
    private val baseUrl: String
) {
    /**
     * Scalars is registered before Gson, so plain String bodies use the scalars converter and
     * other types fall through to Gson.
     */
    private val restApi: CaptioningRestApi by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CaptioningRestApi::class.java)
    }

    /**
     * When call setFloorLanguage API
     * Then return the [ProviderResult] with the response data
     */
    suspend fun setFloorLanguage(language: String): ProviderResult {
        return try {
            val response = restApi.sendFloorLanguage(language)
            // Any response that deserializes counts as SUCCESS, and its data field is passed
            // through unchecked.
            ProviderResult(ResultStatus.SUCCESS, response.data, null)
        } catch (e: Exception) {
            AppLogger.e(e.toString())
            // Callers get only the generic error code; the cause is visible only in the log.
            ProviderResult(ResultStatus.FAILURE, null, e = AppErrorException.ERROR_REMOTE_EXCEPTION)
        }
    }

    /**
     * When start new stream language
     * Then return the [ProviderResult] with the response data
     */
    suspend fun startStreamLanguage(language: String): ProviderResult {
        return try {
            // Same success and failure mapping as setFloorLanguage, for a different endpoint.
            val response = restApi.startStreamLanguage(language)
            ProviderResult(ResultStatus.SUCCESS, response.data, null)
        } catch (e: Exception) {
            AppLogger.e(e.toString())
            ProviderResult(ResultStatus.FAILURE, null, e = AppErrorException.ERROR_REMOTE_EXCEPTION)
        }
    }

    /**
     * When end current stream language
     * Then return the [ProviderResult] with the response data
     */
    suspend fun stopStreamLanguage(language: String): ProviderResult {
        return try {
            // Same mapping again, for the stop endpoint.
            val response = restApi.stopStreamLanguage(language)
            ProviderResult(ResultStatus.SUCCESS, response.data, null)
        } catch (e: Exception) {
            AppLogger.e(e.toString())
            ProviderResult(ResultStatus.FAILURE, null, e = AppErrorException.ERROR_REMOTE_EXCEPTION)
        }
    }
}
