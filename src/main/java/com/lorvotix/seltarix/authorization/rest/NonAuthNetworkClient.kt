package com.lorvotix.seltarix.authorization.rest

import app.core.AccessDenied
import app.core.CommonErrors
import app.core.ConverterRegistryFactory
import app.core.HeaderInterceptor
import app.core.LoggerHolder
import app.core.LoginResult
import app.core.PasswordLoginParams
import app.core.ProviderKind
import app.core.ProviderLookup
import app.core.QaLogger
import app.core.ServerConfigProvider
import app.core.TokenErrors
import app.core.Variant
import app.core.asConverterFactory
import com.com.lorvotix.seltarix.networking.LeoErrorResponse
import com.lorvotix.seltarix.authorization.rest.request.RequestLoginDto
import java.net.ConnectException
import java.net.UnknownHostException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit

class NonAuthNetworkClient(
    private val params: ProviderLookup,
    private val configProvider: ServerConfigProvider,
    private val authInterceptor: HeaderInterceptor,
    logger: QaLogger
) {

    /**
     * Rebuilt on every read, so each call gets a new OkHttpClient and Retrofit instance for the
     * current provider kind. An unknown kind throws here, and because login reads this inside its
     * try, that failure becomes GENERIC.
     */
    private val client: RestClient
        get() {
            val config = when (params.kind) {
                ProviderKind.DEFAULT -> configProvider.getDefaultConfig()
                ProviderKind.RESERVE -> configProvider.getReserveConfig()
                else -> throw IllegalStateException("Unknown parameter: ${params.kind}")
            }
            val baseUrl = when (params.kind) {
                ProviderKind.DEFAULT -> configProvider.getDefaultConfig().url
                ProviderKind.RESERVE -> configProvider.getReserveConfig().url
                else -> throw IllegalStateException("Unknown parameter: ${params.kind}")
            }
            val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .build()
            // Unknown JSON fields are skipped instead of failing the parse.
            val json = ConverterRegistryFactory.build { ignoreUnknownKeys = true }
            val restBuilder = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            return restBuilder.build()
                .create(RestClient::class.java)
        }

    /**
     * Any exception caught here is returned, not thrown: a failure yields 1 and a mapped reason, a
     * success yields 2 and the access token.
     */
    suspend fun loginPasswordOrPinWithoutAuthHeader(passwordAuthParams: PasswordLoginParams): LoginResult {
        try {
            val response = client.run {
                login(
                    RequestLoginDto(
                        null,
                        passwordAuthParams.token,
                        passwordAuthParams.userName,
                        passwordAuthParams.chairpersonToken,
                        passwordAuthParams.uid,
                        null,
                        null
                    )
                )
            }
            return LoginResult(2, response.accessToken, null)
        } catch (e: Exception) {
            LoggerHolder.logger.run {
                debug(e.toString())
                debug("Auth error: $e")
            }

            val errorMapped = when (e) {
                is HttpException -> {
                    // The error body is decoded with its own decoder that also skips unknown
                    // fields, so extra fields there don't break decoding.
                    val decoder = ConverterRegistryFactory.build { ignoreUnknownKeys = true }
                    // Only the first error in the body is mapped; a missing body or an empty
                    // errors list gives GENERIC.
                    e.response()?.errorBody()?.string()?.let {
                        decoder.decode(it, LeoErrorResponse.serializer())
                    }?.errors?.firstOrNull()?.let { error ->
                        val code = error.code
                        val message = error.message
                        with(LoggerHolder.logger) {
                            // Any exception while mapping the code falls back to GENERIC, and the
                            // chosen reason is logged either way.
                            runCatching {
                                debug("error code: $code")
                                when (code) {
                                    "seltarix.token_not_found" -> TokenErrors.TOKEN_NOT_FOUND
                                    "seltarix.access_denied" -> AccessDenied(message)
                                    "seltarix.invalid_mfa_authentication",
                                    "seltarix.mfa_invalid_code_error" -> Variant.INVALID_CODE
                                    "seltarix.mfa_wrong_code_throttled_error" -> Variant.CODE_THROTTLED
                                    "seltarix.mfa_concurrent_disallowed_error" -> Variant.CONCURRENT_VERIFICATION
                                    "seltarix.mfa_missing_in_whitelist" -> Variant.NOT_IN_WHITELIST
                                    "seltarix.mfa_temporary_error" -> Variant.TEMPORARY_ERROR
                                    "seltarix.mfa_invalid_params_error" -> Variant.INVALID_PARAMS
                                    "seltarix.mfa_target_barred_error" -> Variant.TARGET_BARRED
                                    "seltarix.mfa_authentication_expired" -> Variant.CODE_EXPIRED
                                    "seltarix.disallowed_mfa_whitelist_update" -> Variant.WHITELIST_UPDATE_DISALLOWED
                                    "seltarix.mfa_checker_unsupported_method_exception" -> Variant.UNSUPPORTED_METHOD
                                    "seltarix.mfa_invalid_request_param" -> Variant.INVALID_REQUEST_PARAM
                                    "seltarix.mfa_invalid_method_error" -> Variant.INVALID_METHOD
                                    "seltarix.mfa_event_does_not_exist_error" -> Variant.EVENT_NOT_FOUND
                                    "seltarix.mfa_event_does_not_match_error" -> Variant.EVENT_MISMATCH
                                    "seltarix.mfa_no_event_error" -> Variant.NO_EVENT
                                    "seltarix.external_service_error" -> CommonErrors.EXTERNAL_SERVICE
                                    "seltarix.saml_token_error" -> CommonErrors.SAML_TOKEN
                                    "seltarix.saml_auth_user_deleted" -> CommonErrors.SAML_USER_DELETED
                                    "seltarix.saml_auth_user_suspended" -> CommonErrors.SAML_USER_SUSPENDED
                                    "seltarix.saml_auth_token_not_found" -> CommonErrors.SAML_TOKEN_NOT_FOUND
                                    "seltarix.saml_auth_token_expired" -> CommonErrors.SAML_TOKEN_EXPIRED
                                    "seltarix.saml_auth_missing_data" -> CommonErrors.SAML_MISSING_DATA
                                    "seltarix.saml_auth_not_authorized" -> CommonErrors.SAML_NOT_AUTHORIZED
                                    "seltarix.mfa_checker_verify_error" -> {
                                        // This one code covers several causes, so the message text
                                        // decides; "whitelist" is checked first and anything
                                        // unmatched counts as a concurrent verification.
                                        debug("error message: $message")
                                        when {
                                            message?.contains("whitelist", ignoreCase = true) == true -> Variant.NOT_IN_WHITELIST
                                            message?.contains("Invalid value for param: number", ignoreCase = true) == true -> Variant.INVALID_PHONE_NUMBER
                                            else -> Variant.CONCURRENT_VERIFICATION
                                        }
                                    }
                                    else -> CommonErrors.GENERIC
                                }
                            }.getOrDefault(CommonErrors.GENERIC).also { info("Error mapped to: $it") }
                        }
                    } ?: CommonErrors.GENERIC
                }
                is UnknownHostException -> {
                    // A failed host lookup or a failed connection maps to NOT_MAPPED; any other
                    // message from these exceptions gives GENERIC.
                    val message = e.message
                    if (message?.contains("Unable to resolve host") == true) {
                        CommonErrors.NOT_MAPPED
                    } else {
                        CommonErrors.GENERIC
                    }
                }
                is ConnectException -> {
                    val message = e.message
                    // Matching is by message text, so a differently worded message falls through
                    // to GENERIC.
                    if (message?.contains("Failed to connect") == true) {
                        CommonErrors.NOT_MAPPED
                    } else {
                        CommonErrors.GENERIC
                    }
                }
                else -> {
                    CommonErrors.GENERIC
                }
            }

            return LoginResult(
                1,
                null,
                errorMapped
            )
        }
    }

}
