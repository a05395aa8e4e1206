/*
 * Completes a login that needs a second factor. The entered code, event id, MFA options and
 * session id form a code request. That request is paired with a username and password login
 * request and sent through the repository on the IO dispatcher. The result then goes to
 * LoginResultHandler with session storage.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.lorvotix.seltarix.authorization.data.LoginRequest
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.data.MfaCredentials
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseLoginMfa(
    private val authorizationRepo: AuthorizationRepository,
    private val sessionStorage: SessionDataStorage
) {
    suspend operator fun invoke(
        mfaOptions: MFA,
        eventId: String,
        sessionId: String,
        username: String,
        code: String,
        password: String?
    ) = withContext(Dispatchers.IO) {
        val codeRequestData = MfaCodeRequestData(code, eventId, mfaOptions, sessionId)
        // The sessionId argument goes only into the code request above. This login request reads
        // its session id from session storage instead, so the two ids can differ.
        val loginRequest = LoginRequest(username, password, sessionStorage.getSessionId())
        val mfaCredentials = MfaCredentials(loginRequest, codeRequestData)

        val result = authorizationRepo.loginMfa(mfaCredentials)

        LoginResultHandler.handle(result, sessionStorage)
    }
}
