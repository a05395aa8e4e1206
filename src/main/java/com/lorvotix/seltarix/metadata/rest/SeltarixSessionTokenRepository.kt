package com.lorvotix.seltarix.metadata.rest

import com.com.lorvotix.seltarix.networking.NetworkResult
import javax.inject.Provider

class SeltarixSessionTokenRepository(
    restClient: Provider<SessionTokenMetadataRestClient>,
) {
    val client: Provider<SessionTokenMetadataRestClient> = restClient

    /**
     * Any exception, including one thrown by client.get(), yields an error result with no token
     * instead of propagating.
     */
    suspend fun setConnectionInfo(request: RequestSetConnectionInfo): NetworkResult<String, Unit> =
        try {
            // The received token as data; a failed request gives the error Unit
            NetworkResult(data = (client.get().setConnectionInfo(request)?.data as EntityUpdatedSessionToken?)?.sessionToken)
        } catch (ignored: Exception) {
            NetworkResult(error = Unit)
        }
}
