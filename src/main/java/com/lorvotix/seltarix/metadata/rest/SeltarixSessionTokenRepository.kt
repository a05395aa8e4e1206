package com.lorvotix.seltarix.metadata.rest

import app.core.InstanceSource
import app.core.OperationResult
import app.core.ServiceProvider

class SeltarixSessionTokenRepository(
    restClient: ServiceProvider<SessionTokenMetadataRestClient>,
) {
    val client: InstanceSource<SessionTokenMetadataRestClient> = restClient

    /**
     * Any exception, including one thrown by client.get(), yields kind 1 with no token instead of
     * propagating.
     */
    suspend fun setConnectionInfo(request: RequestSetConnectionInfo): OperationResult =
        try {
            // kind 2 carries the received token, kind 1 marks a failed request
            OperationResult(2, client.get().setConnectionInfo(request).data?.sessionToken, null)
        } catch (ignored: Exception) {
            OperationResult(1, null, Unit)
        }
}
