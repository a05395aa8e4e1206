/*
 * Sends an MFA code for checking by handing the request data and session token to the
 * authorization repository. It returns the repository's NetworkResult as is, with no validation or
 * mapping here, so any error comes only from the repository.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.authorization.rest.EntityMfaVerifyCodeResponse
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
class UseCaseMfaVerifyCode(private val authorizationRepo: AuthorizationRepository) {

	suspend fun verifyCode(
		verifyCodeRequestData: MfaCodeRequestData,
		sessionToken: String
	): NetworkResult<EntityMfaVerifyCodeResponse, AuthorizationError> {
		// The request runs on the IO dispatcher, and the suspending caller resumes with the result
		// once the repository returns.
		return withContext(Dispatchers.IO) { authorizationRepo.verifyCode(verifyCodeRequestData, sessionToken) }
	}
}
