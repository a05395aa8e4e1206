package com.com.lorvotix.seltarix.networking.dynamic_language

import app.core.AppErrorException
import app.core.AppLogger
import app.core.ProviderResult
import app.core.ResultStatus
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import kotlin.coroutines.cancellation.CancellationException

class OkHttpDynamicLanguageProvider(
    private val client: OkHttpClient,
    private val baseUrl: String
) {
    /**
     * Created on first call, so a bad baseUrl surfaces as a FAILURE result rather than at
     * construction.
     */
    private val restApi: DynamicLanguageRestApi by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DynamicLanguageRestApi::class.java)
    }

    /**
     * When call start to create pin
     * Then return the [ProviderResult] with the response data
     */
    suspend fun getPin(): ProviderResult {
        // Errors are returned, never thrown (a cancellation is rethrown), so callers must check
        // the ResultStatus.
        return try {
            val response = restApi.getPin()
            ProviderResult(ResultStatus.SUCCESS, response.data, null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(e.toString())
            ProviderResult(ResultStatus.FAILURE, null, e = AppErrorException.ERROR_REMOTE_EXCEPTION)
        }
    }

    /**
     * When call send the text, translated or not
     * Then return the [ProviderResult] with the response data
     */
    suspend fun sendDynamicLanguage(
        text: String, isTranslate: Boolean
    ): ProviderResult {
        return try {
            // isTranslate only selects the endpoint; both responses are read the same way.
            val response = if (isTranslate) {
                restApi.sendDynamicLanguageTranslated(text)
            } else restApi.sendDynamicLanguage(text)
            ProviderResult(ResultStatus.SUCCESS, response.data, null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(e.toString())
            ProviderResult(ResultStatus.FAILURE, null, e = AppErrorException.ERROR_REMOTE_EXCEPTION)
        }
    }

}
