/*
 * Builds an ActiveDirectoryProvider from the first and second values of ActiveDirectoryParams.
 */
package com.com.lorvotix.seltarix.networking

import common.ActiveDirectoryParams

val activeDirectoryProviderFactory: (ActiveDirectoryParams) -> ActiveDirectoryProvider = { params ->
    ActiveDirectoryProvider(params.first, params.second)
}
