/*
 * Asks the authorization repository for an MFA code by passing the login type, session token and
 * event id straight through. The repository's NetworkResult is returned unchanged, so success and
 * failure both come from the repository.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.authorization.rest.EntityMfaGetCodeResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
class UseCaseMfaRequestCode(private val authorizationRepo: AuthorizationRepository) {

	suspend fun requestCode(
		loginType: MFA,
		sessionToken: String,
		eventId: String
	): NetworkResult<EntityMfaGetCodeResponse, AuthorizationError> {
		// withContext moves the repository call onto the IO dispatcher and suspends the caller
		// until it returns, so the calling coroutine's thread is not blocked.
		return withContext(Dispatchers.IO) { authorizationRepo.requestCode(loginType, sessionToken, eventId) }
	}
}
