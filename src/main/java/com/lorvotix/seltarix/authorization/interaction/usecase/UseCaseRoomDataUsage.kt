package com.lorvotix.seltarix.authorization.interaction.usecase

import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
class UseCaseRoomDataUsage(private val authorizationRepo: AuthorizationRepository) {

	/**
	 * The payload type is a star projection, so callers can only inspect the error or treat the
	 * data as untyped.
	 */
	suspend fun fetchRoomDataUsage(): NetworkResult<*, AuthorizationError> {
		return withContext(Dispatchers.IO) { authorizationRepo.getEventUsage() }
	}
}
