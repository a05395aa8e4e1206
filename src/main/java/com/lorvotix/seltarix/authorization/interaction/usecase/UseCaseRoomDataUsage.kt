package com.lorvotix.seltarix.authorization.interaction.usecase

import app.core.ApiResult
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Instrumented
class UseCaseRoomDataUsage(private val authorizationRepo: SeltarixAuthRepository) {

	/**
	 * The data is untyped, so callers check it for EventUsageData; the error is set when the
	 * request failed. The request names the room by its token.
	 */
	suspend fun fetchRoomDataUsage(token: String): ApiResult {
		return withContext(Dispatchers.IO) { authorizationRepo.getEventUsage(token) }
	}
}
