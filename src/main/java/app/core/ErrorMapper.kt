package app.core

import com.com.lorvotix.seltarix.networking.LeoErrorDescription
import com.com.lorvotix.seltarix.networking.LeoErrorResponse
import kotlinx.serialization.json.Json
import retrofit2.HttpException
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Maps a failed REST call to its ErrorReason: the first error of an HTTP error body by its code, a
 * failed host lookup or connection to NETWORK, anything else to UNKNOWN. NonAuthNetworkClient's login
 * and SeltarixAuthRepository both use it.
 */
object ErrorMapper {
    @JvmStatic
    fun map(e: Exception): ErrorReason = when (e) {
        is HttpException -> {
            // The error body is decoded with its own decoder that also skips unknown
            // fields, so extra fields there don't break decoding.
            val decoder = Json { ignoreUnknownKeys = true }
            // Only the first error in the body is mapped; a missing body or an empty
            // errors list gives UNKNOWN.
            e.response()?.errorBody()?.string()?.let {
                runCatching { decoder.decodeFromString(LeoErrorResponse.Companion.serializer(), it) as LeoErrorResponse }.getOrNull()
            }?.errors?.firstOrNull()?.let { error ->
                error as LeoErrorDescription
                val code = error.code
                val message = error.message
                with(LoggerHolder.logger) {
                    // Any exception while mapping the code falls back to UNKNOWN, and the
                    // chosen reason is logged either way.
                    runCatching {
                        debug("error code: $code")
                        when (code) {
                            "seltarix.token_not_found" -> AccessErrors.INVALID_TOKEN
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
                            "seltarix.external_service_error" -> LoginErrors.EVENT_CHECK_CREDENTIALS
                            "seltarix.saml_token_error" -> LoginErrors.SAML_TOKEN_ERROR
                            "seltarix.saml_auth_user_deleted" -> LoginErrors.SAML_USER_DELETED
                            "seltarix.saml_auth_user_suspended" -> LoginErrors.SAML_USER_SUSPENDED
                            "seltarix.saml_auth_token_not_found" -> LoginErrors.SAML_TOKEN_NOT_FOUND
                            "seltarix.saml_auth_token_expired" -> LoginErrors.SAML_TOKEN_EXPIRED
                            "seltarix.saml_auth_missing_data" -> LoginErrors.SAML_MISSING_DATA
                            "seltarix.saml_auth_not_authorized" -> LoginErrors.SAML_NOT_AUTHORISED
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
                            else -> LoginErrors.UNKNOWN
                        }
                    }.getOrDefault(LoginErrors.UNKNOWN).also { info("Error mapped to: $it") }
                }
            } ?: LoginErrors.UNKNOWN
        }
        is UnknownHostException -> {
            // A failed host lookup or a failed connection maps to NETWORK; any other
            // message from these exceptions gives UNKNOWN.
            val message = e.message
            if (message?.contains("Unable to resolve host") == true) {
                LoginErrors.NETWORK
            } else {
                LoginErrors.UNKNOWN
            }
        }
        is ConnectException -> {
            val message = e.message
            // Matching is by message text, so a differently worded message falls through
            // to UNKNOWN.
            if (message?.contains("Failed to connect") == true) {
                LoginErrors.NETWORK
            } else {
                LoginErrors.UNKNOWN
            }
        }
        else -> {
            LoginErrors.UNKNOWN
        }
    }
}
