package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.LoggerHolder
import app.core.PreferenceStore
import app.core.Success
import com.lorvotix.seltarix.authorization.rest.EntityLoginInfo
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Logs in after single sign-on (VmEnterToken.kt's loginToEventActiveDirectory): the identity
 * provider and the SAML token the login page handed back go with the token; then as the plain
 * login (a speaker held in the lobby is sent there too).
 */
internal class LoginToEventActiveDirectoryNoMfaCoroutine(
    private val viewModel: VmEnterToken,
    private val token: String,
    private val name: String,
    private val samlId: String,
    private val host: String?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The merged use case of kind 4 is the Active Directory login.
        val result = viewModel.logoutUseCase.loginActiveDirectoryNoMfa(token, host, samlId)

        viewModel.getTokenUseCase.checkToggles().error?.let { toggleError ->
            LoggerHolder.logger.warn("Can't fetch toggles because of: $toggleError")
        }

        (result.data as? EntityLoginInfo)?.let { info ->
            (viewModel.storage as PreferenceStore).setUserId(info.userId)
            if (info.role == "UI_SPEAKER_IN_LOBBY") viewModel.resultLiveData.postEvent(Success(info.eventData))
            else VmEnterToken.onLoginNoMfaInfoReceived(viewModel, info.role)
        }
        result.error?.let { VmEnterToken.handleError(viewModel, it) }
    }
}
