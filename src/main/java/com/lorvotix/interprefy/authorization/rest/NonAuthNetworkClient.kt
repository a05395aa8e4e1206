/*
 * Sends a login request without an authorization header and turns the outcome into a NetworkResult
 * holding either the login data or an AuthorizationError. Each call to
 * loginPasswordOrPinWithoutAuthHeader builds a fresh Retrofit client, with its base URL taken from
 * the environment that hostStorage currently reports, so a host switch takes effect on the next
 * login. Failures go through mapException. It decodes HTTP error bodies as LeoErrorResponse and
 * hands the first error description to mapError. DNS and connection failures with recognised
 * messages become NetworkUnavailable. Coroutine cancellation is rethrown instead of being
 * converted.
 */
package com.lorvotix.interprefy.authorization.rest

import com.com.mgrmobi.interprefy.networking.LeoErrorDescription
import com.com.mgrmobi.interprefy.networking.LeoErrorResponse
import com.com.mgrmobi.interprefy.networking.NetworkResult
import com.com.mgrmobi.interprefy.networking.environment.Environment
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.lorvotix.interprefy.authorization.data.ApiErrorCodes
import com.lorvotix.interprefy.authorization.data.AuthorizationError
import com.lorvotix.interprefy.authorization.data.DataUsageRequest
import com.lorvotix.interprefy.authorization.rest.request.LoginRequestFactory
import com.lorvotix.interprefy.core.interfaces.ClientAccessor
import com.lorvotix.interprefy.core.interfaces.EnvConfig
import com.lorvotix.interprefy.core.interfaces.EnvStorage
import com.lorvotix.interprefy.core.interfaces.HostStorage
import com.lorvotix.interprefy.core.utils.ignoreThrowable
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Network client for login requests that are sent without an authorization header.
 */
internal class NonAuthNetworkClient(
    private val hostStorage: HostStorage,
    private val envStorage: EnvStorage,
    private val appVersionInterceptor: Interceptor,
    private val debugLogger: ClientAccessor
) {
    /**
     * A new client is built on every call, so the current host and its environment are read again
     * for each login.
     */
    private fun createRestClient(): RestClient {
        return buildRetrofit().create(RestClient::class.java)
    }

    /**
     * Adds the app version interceptor to the builder, then hands the builder to debugLogger
     * before building the client.
     */
    private fun buildOkHttpClient(env: EnvConfig) = OkHttpClient.Builder().run {
        addInterceptor(appVersionInterceptor)

        // The debug logger hook is created and applied to the builder
        val attachDebugLogger: (OkHttpClient.Builder) -> Unit = { debugLogger.attach(it) }
        attachDebugLogger(this)
        build()
    }

    private fun buildRetrofit(): Retrofit {
        // Only Staging and Production are handled. Any other host makes error() throw
        // IllegalStateException. That exception is raised inside the login method's try block, so
        // it ends up in mapException's else branch as AuthorizationError.Unknown.
        val baseUrl = when (hostStorage.currentHost()) {
            Environment.Staging -> {
                envStorage.staging().baseUrl
            }
            Environment.Production -> {
                envStorage.production().baseUrl
            }
            else -> {
                error("Unknown parameter: ${hostStorage.currentHost()}")
            }
        }

        // The host is read a second time to pick the environment config passed to the OkHttp
        // builder.
        val env = when (hostStorage.currentHost()) {
            Environment.Staging -> {
                envStorage.staging()
            }
            Environment.Production -> {
                envStorage.production()
            }
            else -> {
                error("Unknown parameter: ${hostStorage.currentHost()}")
            }
        }
        val contentType = "application/json".toMediaType()
        // Successful bodies are decoded with the settings from configureJson.
        val json = Json { configureJson() }

        return Retrofit.Builder()
            .client(buildOkHttpClient(env))
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
    }

    /**
     * On success, returns NetworkResult with the response data. On any exception other than
     * cancellation, returns null data plus a mapped AuthorizationError. This covers failures while
     * building the client or the request DTO as well as failures of the HTTP call.
     */
    suspend fun loginPasswordOrPinWithoutAuthHeader(
        request: DataUsageRequest
    ): NetworkResult<EntityLoginInfo, AuthorizationError> {
        return try {
            val restClient = createRestClient()
            val dto = LoginRequestFactory.create(request)
            val loginResponse = restClient.login(dto)
            val loginInfo = loginResponse.data
            NetworkResult(loginInfo)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.c(e.toString())
            e.ignoreThrowable()
            NetworkResult(null, mapException(e))
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun mapError(error: LeoErrorDescription): AuthorizationError {
        return try {
            Timber.c("error code: ${error.code}")
            when (error.code) {
                ApiErrorCodes.TokenNotFound.id -> AuthorizationError.Access.TokenNotFound
                ApiErrorCodes.AccessDenied.id -> AuthorizationError.Access.Denied(error.message)
                // AuthenticationError and MfaInvalidCode both map to Mfa.InvalidCode.
                ApiErrorCodes.AuthenticationError.id -> AuthorizationError.Mfa.InvalidCode
                ApiErrorCodes.MfaInvalidCode.id -> AuthorizationError.Mfa.InvalidCode
                ApiErrorCodes.MfaWrongCodeThrottled.id -> AuthorizationError.Mfa.WrongCodeThrottled
                ApiErrorCodes.MfaConcurrent.id -> AuthorizationError.Mfa.Concurrent
                ApiErrorCodes.MfaNotInWhitelist.id -> AuthorizationError.Mfa.NotInWhitelist
                ApiErrorCodes.MfaTemporary.id -> AuthorizationError.Mfa.Temporary
                ApiErrorCodes.MfaInvalidParams.id -> AuthorizationError.Mfa.InvalidParams
                ApiErrorCodes.MfaTarget.id -> AuthorizationError.Mfa.Target
                ApiErrorCodes.MfaAuthenticationExpired.id -> AuthorizationError.Mfa.AuthenticationExpired
                ApiErrorCodes.DisallowedMfaWhitelistUpdate.id -> AuthorizationError.Mfa.WhitelistUpdateDisallowed
                ApiErrorCodes.MfaCheckerUnsupportedMethodException.id -> AuthorizationError.Mfa.UnsupportedMethod
                ApiErrorCodes.MfaInvalidRequestParam.id -> AuthorizationError.Mfa.InvalidRequestParam
                ApiErrorCodes.MfaInvalidMethodError.id -> AuthorizationError.Mfa.InvalidMethod
                ApiErrorCodes.MfaEventDoesNotExistError.id -> AuthorizationError.Mfa.EventNotExist
                ApiErrorCodes.MfaEventDoesNotMatchError.id -> AuthorizationError.Mfa.EventNotMatch
                ApiErrorCodes.MfaNoEventError.id -> AuthorizationError.Mfa.NoEvent
                ApiErrorCodes.ExternalServiceError.id -> AuthorizationError.ExternalServiceError
                ApiErrorCodes.SamlTokenError.id -> AuthorizationError.Access.SamlTokenError
                ApiErrorCodes.SamlAuthUserDeleted.id -> AuthorizationError.Access.SamlUserDeleted
                ApiErrorCodes.SamlAuthUserSuspended.id -> AuthorizationError.Access.SamlUserSuspended
                ApiErrorCodes.SamlAuthTokenNotFound.id -> AuthorizationError.Access.SamlTokenNotFound
                ApiErrorCodes.SamlAuthTokenExpired.id -> AuthorizationError.Access.SamlTokenExpired
                ApiErrorCodes.SamlAuthMissingData.id -> AuthorizationError.Access.SamlMissingData
                ApiErrorCodes.SamlAuthNotAuthorized.id -> AuthorizationError.Access.SamlNotAuthorized
                // VerifyError is refined by its message, matched without regard to case. For
                // example, "Number not in WHITELIST" gives NotInWhitelist, and "invalid value for
                // param: number" gives InvalidNumber. A null message or any other text falls back
                // to Concurrent. The whitelist check runs first, so a message containing both
                // phrases gives NotInWhitelist.
                ApiErrorCodes.VerifyError.id -> {
                    val message = error.message
                    Timber.c("error message: $message")
                    when {
                        message == null -> AuthorizationError.Mfa.Concurrent

                        message.contains("whitelist", ignoreCase = true) ->
                            AuthorizationError.Mfa.NotInWhitelist

                        message.contains(
                            "Invalid value for param: number",
                            ignoreCase = true
                        ) ->
                            AuthorizationError.Mfa.InvalidNumber

                        // for all other cases
                        else -> AuthorizationError.Mfa.Concurrent
                    }
                }
                else -> AuthorizationError.Unknown
            }
        } catch (e: Throwable) {
            AuthorizationError.Unknown
        }
    }

    /**
     * Turns an exception from the login call into an AuthorizationError, looking at the exception
     * type and, where relevant, its message or error body.
     */
    private fun mapException(exception: Exception): AuthorizationError {
        Timber.c("Auth error: $exception")
        exception.ignoreThrowable()
        return when (exception) {
            is HttpException -> {
                // Error bodies use a separate Json instance that only ignores unknown keys. It has
                // none of the lenient or polymorphic settings used for successful bodies.
                val json = Json { configureErrorJson() }
                // A missing response, a missing error body or a body that fails to decode each
                // return Unknown early, as does an empty errors list below.
                val errorBody = exception.response()?.errorBody()?.string() ?: return AuthorizationError.Unknown
                val responseError = try {
                    json.decodeFromString(
                        LeoErrorResponse.serializer(),
                        errorBody
                    )
                } catch (e: Exception) {
                    return AuthorizationError.Unknown
                }
                // Only the first error in the list decides the result; any later entries are
                // ignored.
                val description = responseError.errors.firstOrNull() ?: return AuthorizationError.Unknown
                mapError(description).also {
                    Timber.a("Error mapped to: $it")
                }
            }
            is UnknownHostException -> {
                // A failed host lookup counts as NetworkUnavailable only when its message contains
                // "Unable to resolve host". A null or different message gives Unknown.
                exception.message?.let { message ->
                    if (message.contains("Unable to resolve host")) {
                        AuthorizationError.Access.NetworkUnavailable
                    } else {
                        null
                    }
                } ?: AuthorizationError.Unknown
            }
            is ConnectException -> {
                // A connection failure counts as NetworkUnavailable only when its message contains
                // "Failed to connect". Otherwise it gives Unknown.
                exception.message?.let { message ->
                    if (message.contains("Failed to connect")) {
                        AuthorizationError.Access.NetworkUnavailable
                    } else {
                        null
                    }
                } ?: AuthorizationError.Unknown
            }
            else -> AuthorizationError.Unknown
        }
    }

    companion object {
        /**
         * Lenient parsing, ignoring undeclared keys, and resolving polymorphic types through a
         * "type" field registered in authSerializersModule.
         */
        private fun JsonBuilder.configureJson() {
            isLenient = true
            ignoreUnknownKeys = true
            serializersModule = authSerializersModule()
            classDiscriminator = "type"
        }

        /**
         * Error responses only need unknown keys skipped, so any extra fields in the server's
         * error JSON do not make decoding fail.
         */
        private fun JsonBuilder.configureErrorJson() {
            ignoreUnknownKeys = true
        }
    }
}
