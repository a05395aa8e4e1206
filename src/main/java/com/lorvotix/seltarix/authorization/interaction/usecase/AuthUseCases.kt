package com.lorvotix.seltarix.authorization.interaction.usecase

import app.core.StorageWritable
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.rest.AuthRepository
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call runs the repository work on Dispatchers.IO, so callers may start it from the main
 * thread. The repository's result is returned unchanged.
 */
internal class AuthUseCases(
    private val authRest: AuthRepository,
    private val storage: StorageWritable,
) {
    suspend fun loginNoMfa(
        username: String,
        password: String,
    ) = withContext(Dispatchers.IO) { authRest.loginNoMfa(username, password) }

    suspend fun loginWithPasswordOrPinNoMfa(
        username: String,
        password: String,
        captcha: String,
    ) = withContext(Dispatchers.IO) {
        authRest.loginWithPasswordOrPinNoMfa(username, password, captcha)
    }

    suspend fun loginActiveDirectoryNoMfa(
        username: String,
        password: String,
        domain: String,
        pin: String,
    ) = withContext(Dispatchers.IO) {
        authRest.loginActiveDirectoryNoMfa(
            username,
            password,
            domain,
            pin,
        )
    }

    suspend fun checkToggles() = withContext(Dispatchers.IO) { authRest.checkToggles() }

    suspend fun loginMfa(
        mfa: MFA,
        eventId: String,
        token: String,
        login: String,
        password: String,
        code: String,
    ) = withContext(Dispatchers.IO) {
        // This is the only call that hands storage to the repository.
        authRest.loginMfa(mfa, eventId, token, login, password, code, storage)
    }

    suspend fun fetchDataUsage(
        eventId: String,
        token: String,
        roomId: String,
    ) = withContext(Dispatchers.IO) {
        authRest.fetchDataUsage(eventId, token, roomId)
    }

    suspend fun checkToken(
        token: String,
        userRole: UserRole,
    ) = withContext(Dispatchers.IO) { authRest.checkToken(token, userRole) }

    /**
     * Returns Unit. The repository's result is discarded, unlike the other calls here.
     */
    suspend fun updateLanguageList() {
        withContext(Dispatchers.IO) { authRest.updateLanguageList() }
    }
}
