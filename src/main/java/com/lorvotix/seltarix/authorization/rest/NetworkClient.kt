/*
 * Turns exceptions from the auth API into AuthError values. Every exception is logged and reported
 * first. HTTP failures have their error body parsed as a LeoErrorResponse, and its first error
 * code is matched against ApiErrorCodes. Host and connect failures with known messages become
 * NoConnection, and everything else becomes Unknown.
 */
package com.lorvotix.seltarix.authorization.rest

import common.AuthError
import common.Logger
import com.com.lorvotix.seltarix.networking.LeoErrorDescription
import com.com.lorvotix.seltarix.networking.LeoErrorResponse
import com.lorvotix.seltarix.authorization.data.ApiErrorCodes
import com.lorvotix.seltarix.core.utils.reportError
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Codes are compared in order and the first match wins. A code with no branch, or any exception
 * thrown while reading the description, yields Unknown.
 */
private fun mapErrorCode(description: LeoErrorDescription): AuthError {
    try {
        Logger.debug("error code: ${description.code()}")
        return when (description.code()) {
            ApiErrorCodes.TokenNotFound.code() -> AuthError.Auth.TokenNotFound
            // Two distinct server codes both map to InvalidCode.
            ApiErrorCodes.AuthenticationError.code(),
            ApiErrorCodes.MfaInvalidCode.code() -> AuthError.Mfa.InvalidCode
            ApiErrorCodes.MfaWrongCodeThrottled.code() -> AuthError.Mfa.WrongCodeThrottled
            ApiErrorCodes.MfaConcurrent.code() -> AuthError.Mfa.Concurrent
            ApiErrorCodes.MfaNotInWhitelist.code() -> AuthError.Mfa.NotInWhitelist
            ApiErrorCodes.MfaTemporary.code() -> AuthError.Mfa.Temporary
            ApiErrorCodes.MfaInvalidParams.code() -> AuthError.Mfa.InvalidParams
            ApiErrorCodes.MfaTarget.code() -> AuthError.Mfa.Target
            ApiErrorCodes.MfaAuthenticationExpired.code() -> AuthError.Mfa.AuthenticationExpired
            ApiErrorCodes.DisallowedMfaWhitelistUpdate.code() -> AuthError.Mfa.DisallowedWhitelistUpdate
            ApiErrorCodes.MfaCheckerUnsupportedMethodException.code() -> AuthError.Mfa.CheckerUnsupportedMethod
            ApiErrorCodes.MfaInvalidRequestParam.code() -> AuthError.Mfa.InvalidRequestParam
            ApiErrorCodes.MfaInvalidMethodError.code() -> AuthError.Mfa.InvalidMethod
            ApiErrorCodes.MfaEventDoesNotExistError.code() -> AuthError.Mfa.EventDoesNotExist
            ApiErrorCodes.MfaEventDoesNotMatchError.code() -> AuthError.Mfa.EventDoesNotMatch
            ApiErrorCodes.MfaNoEventError.code() -> AuthError.Mfa.NoEvent
            ApiErrorCodes.ExternalServiceError.code() -> AuthError.ExternalService
            ApiErrorCodes.SamlTokenError.code() -> AuthError.Auth.SamlToken
            ApiErrorCodes.SamlAuthUserDeleted.code() -> AuthError.Auth.SamlUserDeleted
            ApiErrorCodes.SamlAuthUserSuspended.code() -> AuthError.Auth.SamlUserSuspended
            ApiErrorCodes.SamlAuthTokenNotFound.code() -> AuthError.Auth.SamlTokenNotFound
            ApiErrorCodes.SamlAuthTokenExpired.code() -> AuthError.Auth.SamlTokenExpired
            ApiErrorCodes.SamlAuthMissingData.code() -> AuthError.Auth.SamlMissingData
            ApiErrorCodes.SamlAuthNotAuthorized.code() -> AuthError.Auth.SamlNotAuthorized
            // VerifyError is split by its message text, checked case-insensitively. A null or
            // unmatched message gives Concurrent, text containing "whitelist" gives
            // NotInWhitelist, and the invalid-number phrase gives InvalidNumber. For example,
            // "Phone not in WhiteList" matches the whitelist check.
            ApiErrorCodes.VerifyError.code() -> {
                val message = description.message()
                Logger.debug("error message: $message")
                when {
                    message == null -> AuthError.Mfa.Concurrent
                    message.contains("whitelist", ignoreCase = true) -> AuthError.Mfa.NotInWhitelist
                    message.contains(
                        "Invalid value for param: number",
                        ignoreCase = true
                    ) -> AuthError.Mfa.InvalidNumber
                    else -> AuthError.Mfa.Concurrent
                }
            }
            else -> AuthError.Unknown
        }
    } catch (e: Throwable) {
        return AuthError.Unknown
    }
}

private fun mapException(e: Exception): AuthError {
    Logger.debug("Auth error: $e")
    // Reporting happens for every exception, including the network ones that end up as
    // NoConnection.
    reportError(e)

    return if (e is HttpException) {
        // A new parser is built on each call; it ignores fields that LeoErrorResponse does not
        // declare.
        val json = Json {
            ignoreUnknownKeys = true
        }
        // A missing body, unparsable JSON or an empty errors list all end in Unknown through the
        // elvis return. Reading the body with string() consumes it, so it cannot be read again
        // afterwards.
        val result = e.response()?.errorBody()?.string()?.let { body ->
            runCatching {
                json.decodeFromString(
                    LeoErrorResponse.serializer(),
                    body
                ).errors.firstOrNull()
            }.getOrNull()
        } ?: return AuthError.Unknown

        return mapErrorCode(result).also {
            Logger.info("Error mapped to: $it")
        }
    } else if (e is UnknownHostException && e.message?.contains("Unable to resolve host") == true) {
        AuthError.Auth.NoConnection
    } else if (e is ConnectException && e.message?.contains("Failed to connect") == true) {
        AuthError.Auth.NoConnection
    } else {
        AuthError.Unknown
    }
}

/**
 * Public entry point for callers that map a caught exception.
 */
fun Exception.toError(): AuthError = mapException(this)
