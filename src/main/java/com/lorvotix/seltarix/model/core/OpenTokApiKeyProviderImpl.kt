/*
 * Chooses between the default and the reserve OpenTok API key, based on the service instance type
 * in the stored configs.
 */
package com.lorvotix.seltarix.model.core

import com.lorvotix.seltarix.model.core.`object`.ServiceInstanceType
import com.lorvotix.seltarix.model.data.storage.ServiceConfigsStorage

class OpenTokApiKeyProviderImpl(
        private val serviceConfigsStorage: ServiceConfigsStorage,
        private val defaultOpenTokApiKey: String,
        private val reserveOpenTokApiKey: String
) : OpenTokApiKeyProvider {
    override val apiKey: String
        get() {
            // The instance type is read on every access, so a stored type change switches the key
            // without rebuilding this provider.
            return when (serviceConfigsStorage.getInstanceType()) {
                ServiceInstanceType.DEFAULT -> defaultOpenTokApiKey
                ServiceInstanceType.RESERVE -> reserveOpenTokApiKey
            }
        }
}
