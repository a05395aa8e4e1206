package com.lorvotix.seltarix.authorization.interaction.usecase

import app.core.PreferenceStore
import com.lorvotix.seltarix.authorization.rest.AuthRepository
import com.lorvotix.seltarix.datastore.models.UserRole
import com.lorvotix.seltarix.metadata.rest.SessionTokenRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * getRoom is the only call here. It runs on Dispatchers.IO and returns the repository's result
 * unchanged.
 */
internal class RoomUseCases(
    private val authRest: AuthRepository,
    private val metadataRest: SessionTokenRepository,
    private val sessionStorage: PreferenceStore,
) {
    suspend fun getRoom(userRole: UserRole) =
        withContext(Dispatchers.IO) {
            authRest.getRoom(userRole)
        }
}
