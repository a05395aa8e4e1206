package com.com.lorvotix.seltarix.networking

import common.ActiveDirectoryParams
import common.AuthProvider

/**
 * Builds the provider from the params' first and second components, in that order.
 */
val activeDirectoryProviderFactory: (ActiveDirectoryParams) -> AuthProvider = { params ->
    ActiveDirectoryProvider(params.first, params.second)
}
