/*
 * Turns each authorization REST call into a suspend function that returns an ApiResult rather than
 * throwing. Every method takes a client from the injected Provider, calls one endpoint and wraps
 * response.data with status 2. Any Exception is logged as its toString and mapped by ErrorMapper
 * into a status-1 result with no data. The four login methods all reach the same login endpoint
 * and differ only in which RequestLoginDto slots they fill. Apart from the provider, the methods
 * share no state, so they can be called in any order.
 */
package com.lorvotix.seltarix.authorization.rest

import app.core.ActiveDirectoryCredentials
import app.core.ApiResult
import app.core.AppLogger
import app.core.ErrorMapper
import app.core.LoginCredentials
import app.core.MfaLoginData
import app.core.PasswordOrPinCredentials
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel
import com.lorvotix.seltarix.authorization.rest.request.RequestCheckToken
import com.lorvotix.seltarix.authorization.rest.request.RequestLoginDto
import javax.inject.Provider

// ApiResult status codes: 2 carries the response data, 1 carries the mapped error.
class SeltarixAuthRepository(
    restClient: Provider<RestClient>,
    private val nonAuthClient: NonAuthNetworkClient?,
) {
    /**
     * The Provider is stored instead of a resolved client, and get() runs again on every request.
     * Whether each call sees the same RestClient instance depends on how the provider is bound.
     */
    private val restClientProvider: Provider<RestClient> = restClient

    suspend fun checkMfaCode(
        data: MfaCodeRequestData,
        checkMfaCodeToken: String
    ): ApiResult = try {
        // The entered code data and the token from the earlier step travel together in one
        // RequestMfaCheckCode body.
        val response = restClientProvider.get().checkMfaCode(RequestMfaCheckCode(data, checkMfaCodeToken))
        // A response whose data is null still yields status 2, so a caller cannot tell an empty
        // success from a filled one by the code alone.
        ApiResult(2, response.data, null)
    } catch (e: Exception) {
        AppLogger.log(e.toString())
        ApiResult(1, null, ErrorMapper.map(e))
    }

    /**
     * The caller builds the request body, which is forwarded unchanged.
     */
    suspend fun checkPostToken(body: RequestCheckToken): ApiResult {
        return try {
            val response = restClientProvider.get().checkPostToken(body)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Takes no arguments, so the result depends only on the client the provider returns.
     */
    suspend fun getToggles(): ApiResult {
        return try {
            val response = restClientProvider.get().getToggles()
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    suspend fun getAvailableLanguages(): ApiResult {
        return try {
            val response = restClientProvider.get().getAvailableLanguages()
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    suspend fun getCaptionStatus(): ApiResult {
        return try {
            val response = restClientProvider.get().getCaptionsStatus()
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    suspend fun getEventInfo(): ApiResult {
        return try {
            val response = restClientProvider.get().getEventInfo()
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Token defaults to null, and a null token is passed to the client as is, not replaced.
     */
    suspend fun getEventUsage(token: String? = null): ApiResult {
        return try {
            val response = restClientProvider.get().getEventUsage(token)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * The live flag is forwarded untouched, so one endpoint serves both live and non-live session
     * lists.
     */
    suspend fun getRtcSessions(live: Boolean): ApiResult {
        return try {
            val response = restClientProvider.get().getRtcSessions(live)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    suspend fun loginActiveDirectoryWithoutMfa(data: ActiveDirectoryCredentials): ApiResult {
        return try {
            // RequestLoginDto takes its arguments by position (mfa, token, chairpersonToken, userName,
            // uid, adProvider, samlTokenId). This Active Directory login is the only variant that
            // fills the last two slots, and it sends no userName.
            val response = restClientProvider.get().login(RequestLoginDto(
                null,
                data.token,
                null,
                null,
                data.uid,
                data.adProvider,
                data.samlTokenId
            ))
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Only this login variant fills the first slot with MFA data, and it reads token, userName and
     * uid from the nested credentials. The chairperson and Active Directory slots stay null.
     */
    suspend fun loginMfa(loginData: MfaLoginData): ApiResult {
        return try {
            val response = restClientProvider.get().login(RequestLoginDto(
                loginData.mfaData,
                loginData.credentials.token,
                null,
                loginData.credentials.userName,
                loginData.credentials.uid,
                null,
                null
            ))
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Matches loginWithoutMfa except that chairpersonToken goes into the third slot.
     */
    suspend fun loginPasswordOrPinWithoutMfa(data: PasswordOrPinCredentials): ApiResult {
        return try {
            val response = restClientProvider.get().login(RequestLoginDto(
                null,
                data.token,
                data.chairpersonToken,
                data.userName,
                data.uid,
                null,
                null
            ))
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Example: token "t", userName "u" and uid "1" produce RequestLoginDto(null, "t", null, "u",
     * "1", null, null).
     */
    suspend fun loginWithoutMfa(credentials: LoginCredentials): ApiResult {
        return try {
            val response = restClientProvider.get().login(RequestLoginDto(
                null,
                credentials.token,
                null,
                credentials.userName,
                credentials.uid,
                null,
                null
            ))
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * The arguments are packed into RequestMfaGetCode in the order mfa, uid, token, which may
     * differ from the order the endpoint expects.
     */
    suspend fun requestMfaCode(mfa: MFA, uid: String, token: String): ApiResult {
        return try {
            val response = restClientProvider.get().requestMfaCode(RequestMfaGetCode(mfa, uid, token))
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Each of the six send methods below posts the same EmiStatisticModel type to a different
     * endpoint and returns whatever data comes back.
     */
    suspend fun sendConnectData(model: EmiStatisticModel): ApiResult {
        return try {
            val response = restClientProvider.get().sendConnectData(model)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * The body has the same shape as the connect report, and only the target call tells the two
     * apart.
     */
    suspend fun sendDisconnectData(model: EmiStatisticModel): ApiResult {
        return try {
            val response = restClientProvider.get().sendDisconnectData(model)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * A failure here comes back as a status-1 result like every other call, so it never interrupts
     * the login itself.
     */
    suspend fun sendLoginData(model: EmiStatisticModel): ApiResult {
        return try {
            val response = restClientProvider.get().sendLoginData(model)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * The caller decides when to send this; nothing here checks that a login report was sent
     * first.
     */
    suspend fun sendLogoutData(model: EmiStatisticModel): ApiResult {
        return try {
            val response = restClientProvider.get().sendLogoutData(model)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Reports a connection error through the same EmiStatisticModel shape; the error details must
     * already be in the model.
     */
    suspend fun sendOpenTokConnErrorData(model: EmiStatisticModel): ApiResult {
        return try {
            val response = restClientProvider.get().sendOpenTokConnErrorData(model)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }

    /**
     * Ends the statistics group; like the others, it does no retry, and a failure is only logged
     * and mapped.
     */
    suspend fun sendUserStreamRejectData(model: EmiStatisticModel): ApiResult {
        return try {
            val response = restClientProvider.get().sendUserStreamRejectData(model)
            ApiResult(2, response.data, null)
        } catch (e: Exception) {
            AppLogger.log(e.toString())
            ApiResult(1, null, ErrorMapper.map(e))
        }
    }
}
