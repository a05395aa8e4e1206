package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.AccessErrors
import app.core.PreferenceStore
import com.lorvotix.seltarix.authorization.data.MFA
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams
import com.lorvotix.seltarix.authorization.rest.EntityCheckTokenInfo
import com.lorvotix.seltarix.datastore.models.UserRole
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Checks a decoded token with the server and picks the next step, first rule first
 * (VmEnterToken.kt's checkTokenInternal and handleLoginResult): an unknown token, a blocked speaker
 * or a mobile-blocked event gets its error; an MFA event posts the MFA screen's parameters;
 * captioners log in under the fixed name "Captioning"; everyone else is asked for a name.
 */
internal class CheckTokenInternalCoroutine(
    private val viewModel: VmEnterToken,
    private val token: String,
    private val userRole: UserRole,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The merged use case of kind 1 is the token check.
        val result = viewModel.saveTokenUseCase.checkToken(token, userRole)
        result.error?.let {
            VmEnterToken.handleError(viewModel, it)
            return
        }
        val info = result.data as? EntityCheckTokenInfo
        if (info == null || !info.tokenIsValid) {
            VmEnterToken.handleError(viewModel, AccessErrors.INVALID_TOKEN)
            return
        }
        val event = info.eventData
        // The event's id names the lobby's MQTT topics (PreferenceStore.getEventId).
        event?.let { (viewModel.storage as PreferenceStore).setEventId(it.id) }
        // Block checks come before MFA and login, so a blocked user never reaches a login request.
        if (event != null && event.toggles?.mobileSpeakersBlocked == true && userRole == UserRole.SPEAKER) {
            VmEnterToken.handleError(viewModel, AccessErrors.MOBILE_ACCESS_BLOCKED)
            return
        }
        if (event != null && event.mobileBlocked) {
            VmEnterToken.handleError(viewModel, AccessErrors.MOBILE_ACCESS_BLOCKED)
            return
        }
        val mfa = event?.mfa ?: MFA.NONE
        if (event != null && mfa != MFA.NONE) {
            viewModel.mfaRequired = true
            val params = ModelMfaScreenParams(event.id, token, mfa, userRole)
            viewModel.mfaInfo = params
            viewModel.resultLiveData.postEvent(params)
            return
        }
        // An event with single sign-on keeps its identity provider for the Active Directory login.
        event?.samlIdpCode?.let { viewModel.samlId = it }

        if (userRole == UserRole.CAPTIONS_ONLY) {
            viewModel.loginToEventNoMfa(token, "Captioning", null)
            return
        }
        viewModel.postAuthState()
    }
}
