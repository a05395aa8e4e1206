/*
 * Logs in with a password or PIN and no second factor. The username, optional password, optional
 * data fingerprint and stored session id form a DataUsageRequest, which is sent through the
 * repository on the IO dispatcher. LoginResultHandler then receives the result with session
 * storage.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.lorvotix.seltarix.authorization.data.DataUsageRequest
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseLoginWithPasswordOrPinNoMfa(
    private val authorizationRepo: AuthorizationRepository,
    private val sessionStorage: SessionDataStorage
) {
    suspend operator fun invoke(username: String, password: String?, dataFingerPrint: String?) = withContext(Dispatchers.IO) {

        // A null password or fingerprint goes into the request unchanged.
        val dataUsageRequest = DataUsageRequest(username, password, dataFingerPrint, sessionStorage.getSessionId())
        val result = authorizationRepo.loginWithPasswordOrPin(dataUsageRequest)

        LoginResultHandler.handle(result, sessionStorage)
    }
}
