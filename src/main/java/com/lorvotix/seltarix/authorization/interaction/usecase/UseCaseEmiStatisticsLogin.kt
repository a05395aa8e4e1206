/*
 * Forwards statistics events to the authorization repository, moving each call onto Dispatchers.IO
 * with withContext so callers can invoke it from any coroutine context. Every method suspends
 * until the repository returns and hands back its NetworkResult unchanged. The login and logout
 * calls build the model themselves from a login string, while the rest pass the caller's model
 * through. The repository is the only state the methods share.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticModel
import com.lorvotix.seltarix.authorization.rest.emistatistic.model.EmiStatisticsResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseEmiStatisticsLogin(private val emiRepo: AuthorizationRepository) {

    suspend fun sendConnectData(model: EmiStatisticModel): NetworkResult<EmiStatisticsResponseData, AuthorizationError> {
        // Results and errors are not mapped here, so callers must handle both outcomes of
        // NetworkResult.
        return withContext(Dispatchers.IO) {
            emiRepo.sendConnectData(model)
        }
    }

    suspend fun sendDisconnectData(model: EmiStatisticModel): NetworkResult<EmiStatisticsResponseData, AuthorizationError> {
        return withContext(Dispatchers.IO) {
            emiRepo.sendDisconnectData(model)
        }
    }

    suspend fun sendLoginData(login: String): NetworkResult<EmiStatisticsResponseData, AuthorizationError> {
        return withContext(Dispatchers.IO) {
            // Only actPlatoon is set from the login string; any other fields take the model's
            // constructor defaults.
            emiRepo.sendLoginData(EmiStatisticModel(actPlatoon = login))
        }
    }

    suspend fun sendLogoutData(login: String): NetworkResult<EmiStatisticsResponseData, AuthorizationError> {
        return withContext(Dispatchers.IO) {
            // Built like the login model, with the login string as actPlatoon.
            emiRepo.sendLogoutData(EmiStatisticModel(actPlatoon = login))
        }
    }

    suspend fun sendOpenTokConnErrorData(model: EmiStatisticModel): NetworkResult<EmiStatisticsResponseData, AuthorizationError> {
        return withContext(Dispatchers.IO) {
            emiRepo.sendOpenTokConnErrorData(model)
        }
    }

    suspend fun sendUserStreamRejectData(model: EmiStatisticModel): NetworkResult<EmiStatisticsResponseData, AuthorizationError> {
        return withContext(Dispatchers.IO) {
            emiRepo.sendUserStreamRejectData(model)
        }
    }

}
