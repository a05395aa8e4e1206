package com.lorvotix.seltarix.authorization.interaction.usecase

import app.core.ActiveDirectoryCredentials
import app.core.ApiResult
import app.core.LoginCredentials
import app.core.MfaLoginData
import app.core.PasswordOrPinCredentials
import app.core.PreferenceStore
import app.core.PreferenceUtils
import com.google.gson.Gson
import com.lorvotix.seltarix.authorization.rest.EntityLoginInfo
import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData
import com.lorvotix.seltarix.authorization.rest.SeltarixAuthRepository
import com.lorvotix.seltarix.authorization.rest.request.RequestCheckToken
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The login use cases merged into one class; kind tells which one an instance stands for (0
 * check toggles, 1 check token, 3 language list, 4 Active Directory login, 5 MFA login, 6 login,
 * 7 PIN or password login). Every call runs the repository work on Dispatchers.IO, so callers may
 * start it from the main thread. The repository's result is returned unchanged; a successful
 * login also stores the session's auth token.
 */
internal class AuthUseCases(
    private val authRest: SeltarixAuthRepository,
    private val storage: PreferenceStore,
    private val kind: Int,
) {
    suspend fun loginNoMfa(
        token: String,
        userName: String?,
    ) = withContext(Dispatchers.IO) {
        storeLogin(authRest.loginWithoutMfa(LoginCredentials(token, storage.getOrCreateUuid(), userName)))
    }

    suspend fun loginWithPasswordOrPinNoMfa(
        token: String,
        userName: String?,
        pinOrPassword: String?,
    ) = withContext(Dispatchers.IO) {
        storeLogin(authRest.loginPasswordOrPinWithoutMfa(
            PasswordOrPinCredentials(token, pinOrPassword, storage.getOrCreateUuid(), userName)
        ))
    }

    suspend fun loginActiveDirectoryNoMfa(
        token: String,
        adProvider: String?,
        samlTokenId: String?,
    ) = withContext(Dispatchers.IO) {
        storeLogin(authRest.loginActiveDirectoryWithoutMfa(
            ActiveDirectoryCredentials(
                token,
                storage.getOrCreateUuid(),
                adProvider,
                samlTokenId,
            )
        ))
    }

    // The event's toggles are kept for the session (PreferenceStore.getFeatureToggles).
    @Suppress("UNCHECKED_CAST")
    suspend fun checkToggles() = withContext(Dispatchers.IO) {
        authRest.getToggles().also { result -> (result.data as? Map<String, Boolean>)?.let { storage.setFeatureToggles(it) } }
    }

    suspend fun loginMfa(
        mfaData: MfaCodeRequestData,
        token: String,
        userName: String?,
    ) = withContext(Dispatchers.IO) {
        // The MFA login sends the verified code's request data with the plain credentials.
        storeLogin(authRest.loginMfa(MfaLoginData(mfaData, LoginCredentials(token, storage.getOrCreateUuid(), userName))))
    }

    suspend fun fetchDataUsage() = withContext(Dispatchers.IO) {
        authRest.getEventUsage()
    }

    suspend fun checkToken(
        token: String,
        userRole: UserRole,
    ) = withContext(Dispatchers.IO) { authRest.checkPostToken(RequestCheckToken(token)) }

    /**
     * Returns Unit. The supported captions languages are kept as the stored language list
     * (PREFS_LANGUAGE_LIST, which the translator reads: UseCaseLanguageList's handling).
     */
    suspend fun updateLanguageList() {
        withContext(Dispatchers.IO) { authRest.getAvailableLanguages() }.data?.let {
            PreferenceUtils.putString(storage.prefs, "PREFS_LANGUAGE_LIST", Gson().toJson(it))
        }
    }

    /** A login's access token authorises the session's later calls; its chairperson flag is kept (isChairperson). */
    private fun storeLogin(result: ApiResult): ApiResult {
        (result.data as? EntityLoginInfo)?.let { storage.setAuthToken(it.token); storage.setChairperson(it.isChairperson) }
        return result
    }
}
