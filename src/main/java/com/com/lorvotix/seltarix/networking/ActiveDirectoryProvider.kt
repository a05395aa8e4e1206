/*
 * Fetches a string from a REST endpoint through a lazily built Retrofit interface. The call is
 * wrapped by requestContext, which moves it onto the IO dispatcher and reports errors as a Result
 * instead of throwing.
 */
package com.com.lorvotix.seltarix.networking

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ActiveDirectoryProvider(
    private val client: OkHttpClient,
    private val baseUrl: String
) {
    /**
     * Built on first access, which happens inside requestContext's block, so an invalid baseUrl
     * also comes back as a failure.
     */
    private val restApi by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ActiveDirectoryRestApi::class.java)
    }

    suspend fun getActiveDirectory(
        productID: String,
        trackID: String,
        userID:String,
        deviceTypeName:String
    ): Result<String> {
        return this.requestContext {
            // A response of another type makes this cast throw ClassCastException, which is
            // returned as a failure.
            return@requestContext restApi.getActiveDirectory(productID,trackID, userID,deviceTypeName) as String
        }
    }

    /**
     * Runs [block] on the IO dispatcher; any failure other than cancellation
     * is returned as [Result.failure].
     */
    suspend fun <T> requestContext(block: suspend () -> T): Result<T> {
        return try {
            Result.success(withContext(Dispatchers.IO) { block() })
        } catch (e: CancellationException) {
            // Rethrown so cancellation keeps propagating rather than being wrapped as an ordinary
            // failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
