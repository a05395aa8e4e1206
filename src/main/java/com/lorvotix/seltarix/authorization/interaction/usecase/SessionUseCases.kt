/*
 * Suspend wrappers over SeltarixAuthRepository. Each one switches to Dispatchers.IO and returns
 * the repository call's result unchanged, so callers may start them from the main thread. They
 * cover requesting and verifying MFA codes, rechecking a token, reading event usage, and sending
 * statistic reports.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import com.lorvotix.seltarix.authorization.rest.request.RequestCheckToken
import com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SessionUseCases(
    private val authRest: SeltarixAuthRepository,
) {
    /**
     * Asks the repository to send a code by the given MFA method for this event and token.
     */
    suspend fun requestMfaCode(
        mfa: MFA,
        eventId: String,
        token: String,
    ) = withContext(Dispatchers.IO) { authRest.requestMfaCode(mfa, eventId, token) }

    /**
     * Passes the entered code's request data and the event id to the repository's check.
     */
    suspend fun verifyMfaCode(
        credentials: MfaCodeRequestData,
        eventId: String,
    ) = withContext(Dispatchers.IO) {
        authRest.checkMfaCode(
            credentials,
            eventId,
        )
    }

    suspend fun checkRepeatedToken(
        token: String,
        userRole: UserRole,
    ) =
        withContext(Dispatchers.IO) {
            authRest.checkPostToken(
                RequestCheckToken(token),
            )
        }

    suspend fun fetchRoomDataUsage() = withContext(Dispatchers.IO) {
        authRest.getEventUsage()
    }

    /**
     * The login string goes in an EmiStatisticModel whose first five fields are null, with the
     * string as the sixth field and the last argument fixed at 31. sendLogoutData builds the same
     * shape for logout.
     */
    suspend fun sendLoginData(loginData: String) =
        withContext(Dispatchers.IO) {
            authRest.sendLoginData(EmiStatisticModel(null, null, null, null, null, loginData, 31))
        }

    suspend fun sendLogoutData(logoutData: String) =
        withContext(Dispatchers.IO) {
            authRest.sendLogoutData(EmiStatisticModel(null, null, null, null, null, logoutData, 31))
        }

    /**
     * From here on, callers build the EmiStatisticModel themselves, and it is sent without
     * changes.
     */
    suspend fun sendConnectData(connectData: EmiStatisticModel) =
        withContext(Dispatchers.IO) {
            authRest.sendConnectData(connectData)
        }

    suspend fun sendDisconnectData(disconnectData: EmiStatisticModel) =
        withContext(Dispatchers.IO) {
            authRest.sendDisconnectData(disconnectData)
        }

    suspend fun sendUserStreamRejectData(userStreamRejectData: EmiStatisticModel) =
        withContext(Dispatchers.IO) {
            authRest.sendUserStreamRejectData(userStreamRejectData)
        }

    suspend fun sendOpenTokConnErrorData(publisherSubscriberConError: EmiStatisticModel) =
        withContext(Dispatchers.IO) {
            authRest.sendOpenTokConnErrorData(
                publisherSubscriberConError,
            )
        }
}
