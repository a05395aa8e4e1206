/*
 * Logs in with a username and optional password and no second factor. It tags the request with the
 * session id held in session storage, then passes the repository result and that storage to
 * LoginResultHandler.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.lorvotix.seltarix.authorization.data.LoginRequest
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseLoginNoMfa(
    private val authorizationRepo: AuthorizationRepository,
    private val sessionStorage: SessionDataStorage
) {
    /**
     * Runs on the IO dispatcher and returns whatever LoginResultHandler.handle returns.
     */
    suspend operator fun invoke(username: String, password: String?) = withContext(Dispatchers.IO) {

        val loginRequest = LoginRequest(username, password, sessionStorage.getSessionId())
        val result = authorizationRepo.loginNoMfa(loginRequest)

        LoginResultHandler.handle(result, sessionStorage)
    }
}
