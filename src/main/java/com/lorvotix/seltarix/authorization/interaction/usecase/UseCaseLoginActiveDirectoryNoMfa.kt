/*
 * Logs in against Active Directory without a second factor. It bundles the caller's fields into
 * ActiveDirectoryCredentials and sends them through the repository on the IO dispatcher. It then
 * hands the result and session storage to LoginResultHandler.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.lorvotix.seltarix.authorization.data.ActiveDirectoryCredentials
import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseLoginActiveDirectoryNoMfa(
    private val authorizationRepo: AuthorizationRepository,
    private val sessionStorage: SessionDataStorage
) {
    /**
     * Only username is non-null. The return value is whatever LoginResultHandler.handle returns.
     */
    suspend operator fun invoke(username: String, password: String?, tenant: String?, domain: String?) = withContext(Dispatchers.IO) {

        val activeDirectoryCredentials = ActiveDirectoryCredentials(username, password, tenant, domain)
        val result = authorizationRepo.loginActiveDirectory(activeDirectoryCredentials)

        LoginResultHandler.handle(result, sessionStorage)
    }
}
