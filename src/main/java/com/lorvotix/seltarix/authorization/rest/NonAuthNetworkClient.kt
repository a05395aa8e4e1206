/*
 * Logs in with a password or PIN through a Retrofit client built for whichever host the
 * ProviderLookup currently names. Each login reads the client property, which picks the default or
 * reserve server config and builds OkHttp with the given interceptor and a kotlinx JSON converter.
 * It then sends a request DTO filled from the login params. Outcomes come back as LoginResult
 * values; errors are logged and mapped by ErrorMapper.
 */
package com.lorvotix.seltarix.authorization.rest

import app.core.DefaultHost
import app.core.ErrorMapper
import app.core.LoggerHolder
import app.core.LoginResult
import app.core.PasswordLoginParams
import app.core.ProviderLookup
import app.core.QaLogger
import app.core.ReserveHost
import app.core.ServerConfigProvider
import com.lorvotix.seltarix.authorization.rest.request.RequestLoginDto
import okhttp3.MediaType.Companion.toMediaType
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlin.coroutines.cancellation.CancellationException

class NonAuthNetworkClient(
    private val params: ProviderLookup,
    private val configProvider: ServerConfigProvider,
    private val authInterceptor: Interceptor,
    logger: QaLogger
) {

    /**
     * Rebuilt on every read, so each call gets a new OkHttpClient and Retrofit instance for the
     * current host. An unknown host throws here, and because login reads this inside its
     * try, that failure becomes UNKNOWN.
     */
    private val client: RestClient
        get() {
            val config = when (params.host) {
                DefaultHost -> configProvider.getDefaultConfig()
                ReserveHost -> configProvider.getReserveConfig()
                else -> throw IllegalStateException("Unknown parameter: ${params.host}")
            }
            // The base URL comes from a second lookup on the same host, so a host that is neither
            // DefaultHost nor ReserveHost throws before any client is built.
            val baseUrl = when (params.host) {
                DefaultHost -> configProvider.getDefaultConfig().baseUrl
                ReserveHost -> configProvider.getReserveConfig().baseUrl
                else -> throw IllegalStateException("Unknown parameter: ${params.host}")
            }
            val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .build()
            // ignoreUnknownKeys lets responses carry fields the DTOs do not declare without
            // failing deserialization.
            val json = Json { ignoreUnknownKeys = true }
            val restBuilder = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            return restBuilder.build()
                .create(RestClient::class.java)
        }

    /**
     * Any exception but a cancellation is returned, not thrown: a failure yields 1 and a mapped
     * reason, a success yields 2 and the access token.
     */
    suspend fun loginPasswordOrPinWithoutAuthHeader(passwordAuthParams: PasswordLoginParams): LoginResult {
        try {
            // The client is read once here, so each login call builds and uses exactly one
            // Retrofit instance.
            val response = client.run {
                login(
                    RequestLoginDto(
                        null,
                        passwordAuthParams.token,
                        passwordAuthParams.chairpersonToken,
                        passwordAuthParams.userName,
                        passwordAuthParams.uid,
                        null,
                        null
                    )
                )
            }
            return LoginResult(2, response.data, null)
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; without it the catch below would
            // turn a cancelled login into a failure result.
            throw e
        } catch (e: Exception) {
            // The exception is logged twice at debug level, once plain and once with an "Auth
            // error" prefix.
            LoggerHolder.logger.run {
                debug(e.toString())
                debug("Auth error: $e")
            }

            // The mapped reason fills the third slot of the failure result, whose data slot stays
            // null.
            val errorMapped = ErrorMapper.map(e)

            return LoginResult(
                1,
                null,
                errorMapped
            )
        }
    }

}
