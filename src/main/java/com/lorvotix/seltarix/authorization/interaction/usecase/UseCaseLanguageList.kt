/*
 * Fetches the available languages from the authorization repository on the IO dispatcher and
 * passes that result, along with session storage, to LanguageResultHandler.
 */
package com.lorvotix.seltarix.authorization.interaction.usecase

import com.lorvotix.seltarix.authorization.rest.AuthorizationRepository
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseLanguageList(
    private val authorizationRepo: AuthorizationRepository,
    private val sessionStorage: SessionDataStorage
) {
    /**
     * Declared as Unit, so whatever the handler returns is thrown away.
     */
    suspend operator fun invoke(): Unit = withContext(Dispatchers.IO) {
        val result = authorizationRepo.getAvailableLanguages()
        LanguageResultHandler.handle(result, sessionStorage)
    }
}
