package com.lorvotix.seltarix.metadata.rest

import app.core.OperationResult
import javax.inject.Provider
import kotlin.coroutines.cancellation.CancellationException

class SeltarixSessionTokenRepository(
    restClient: Provider<SessionTokenMetadataRestClient>,
) {
    val client: Provider<SessionTokenMetadataRestClient> = restClient

    /**
     * Any exception other than cancellation, including one thrown by client.get(), yields an error result with no token
     * instead of propagating.
     */
    suspend fun setConnectionInfo(request: RequestSetConnectionInfo): OperationResult =
        try {
            // The received token, or the error Unit for a failed request
            OperationResult(token = (client.get().setConnectionInfo(request)?.data as EntityUpdatedSessionToken?)?.sessionToken)
        } catch (e: CancellationException) {
            throw e
        } catch (ignored: Exception) {
            OperationResult(error = Unit)
        }
}
