package com.lorvotix.seltarix.authorization.interaction.vm

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.AuthViewModel
import app.core.Connecting
import app.core.ErrorMessage
import app.core.ErrorReason
import app.core.EventTokenData
import app.core.LoginErrors
import app.core.PreferenceStore
import app.core.SavedStateDelegates
import app.core.Variant
import app.core.ViewModelExceptionHandler
import com.lorvotix.seltarix.authorization.data.MFA
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams
import com.lorvotix.seltarix.authorization.interaction.usecase.AuthUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.core.utils.getAppString
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.lorvotix.seltarix.authorization.interaction.vm.requestConfirmationCode as requestConfirmationCodeCoroutine
import com.lorvotix.seltarix.authorization.interaction.vm.loginToEventMfa as loginToEventMfaCoroutine

/**
 * The MFA screen's view model (Hilt's MfaViewModel, SwitchingProvider case 16): requests a code
 * for an e-mail address or phone number, checks the code typed, then logs in to the event and
 * posts the room. Its coroutine bodies are the extension functions beside it
 * (RequestConfirmationCode, VerifyConfirmationCode, LoginToEventMfa, OnLoginMfaInfoReceived).
 */
@Instrumented
internal class MfaViewModel(
    application: Application,
    handle: SavedStateHandle,
    internal val storage: PreferenceStore,
    internal val requestUseCase: SessionUseCases,
    internal val verifyUseCase: SessionUseCases,
    internal val loginUseCase: AuthUseCases,
    internal val confirmUseCase: RoomUseCases,
    internal val resendUseCase: AuthUseCases
) : AuthViewModel(application) {
    val events: EventTokenData<Any> = EventTokenData()

    /**
     * Construction throws if the handle holds no "mfaParams" entry, so this screen must always be
     * opened with them.
     */
    internal val screenParams = handle.get<ModelMfaScreenParams>("mfaParams")!!

    val scenario = Scenario(handle, screenParams.mfa)

    /** The resend countdown, started by each code sent. */
    val lazyChannel = lazy { MfaTimer(viewModelScope) }

    var requestId: String? by SavedStateDelegates.savedState<String?>(handle, null)
        internal set

    var phoneOrEmail: String by SavedStateDelegates.savedState(handle, "")
        private set

    var mfaPassCode: String by SavedStateDelegates.savedState(handle, "")
        internal set

    internal var loginJob: Job? = null

    override fun reportNoInternet() {
        super.reportNoInternet()
        events.postEvent(ErrorMessage(getAppString(R.string.error_no_internet)))
    }

    override fun reportUnknownError() {
        super.reportUnknownError()
        events.postEvent(ErrorMessage(getAppString(R.string.error_unknown)))
    }

    internal fun getScenario() = scenario

    /**
     * Several reasons share one message; a null reason and any reason not listed here fall back to
     * the generic verification text.
     */
    fun mapErrorToMessage(error: ErrorReason?): String {
        val message = when (error) {
            Variant.NOT_IN_WHITELIST -> R.string.error_login_not_in_whitelist

            Variant.INVALID_CODE -> R.string.text_incorrect_passcode

            Variant.CODE_THROTTLED -> R.string.text_incorrect_passcode_throttle

            Variant.CONCURRENT_VERIFICATION -> R.string.error_concurrent_verification

            Variant.INVALID_PHONE_NUMBER -> R.string.text_invalid_phone_number

            Variant.TEMPORARY_ERROR -> R.string.error_mfa_temporary

            Variant.INVALID_PARAMS -> R.string.error_mfa_invalid_params

            Variant.TARGET_BARRED -> R.string.error_mfa_target_barred

            Variant.CODE_EXPIRED -> R.string.error_mfa_expired_code

            Variant.WHITELIST_UPDATE_DISALLOWED -> R.string.error_login_not_in_whitelist

            Variant.UNSUPPORTED_METHOD -> R.string.error_mfa_unsupported_destination

            Variant.INVALID_REQUEST_PARAM, Variant.INVALID_METHOD -> R.string.error_mfa_invalid_params

            Variant.EVENT_NOT_FOUND, Variant.EVENT_MISMATCH, Variant.NO_EVENT -> R.string.error_mfa_unsupported_destination

            LoginErrors.UNKNOWN -> R.string.error_verification_unknown
            else -> R.string.error_verification_unknown
        }

        return getAppString(message)
    }

    fun requestConfirmationCode(emailOrPhoneText: String) {
        // On the code step (a resend) the stored address is sent again, so the text passed in is
        // ignored there.
        val needSubstitutePhoneOrEmail = !scenario.isNotVerified()
        val substitutePhoneOrEmail =
            if (needSubstitutePhoneOrEmail) phoneOrEmail else emailOrPhoneText
        // Only the request gets trimmed text; phoneOrEmail keeps the text as given.
        val prepared = substitutePhoneOrEmail.trim()

        phoneOrEmail = substitutePhoneOrEmail
        viewModelScope.launch(ViewModelExceptionHandler(this)) {
            // requestId keeps its old value until this request returns, so verifying too early
            // uses the previous id or does nothing.
            requestConfirmationCodeCoroutine(prepared)
        }
    }

    fun verifyConfirmationCode(code: String) {
        val requestId = requestId
        val phoneOrEmail = phoneOrEmail
        // Without a requested code or a stored address the call does nothing.
        if (requestId == null || phoneOrEmail.isEmpty()) return
        val target = screenParams.token
        viewModelScope.launch(ViewModelExceptionHandler(this)) {
            verifyConfirmationCode(code, requestId, target)
        }
    }

    fun goToPreviousStep() {
        // From step 0 this posts CloseStep and the screen closes.
        scenario.previousStep()
    }

    /** The login once the code is verified, under the user's name (null: the server's default). */
    fun loginToEventMfa(userName: String?) {
        // Only the latest login runs; an earlier one is cancelled first.
        loginJob?.cancel()
        // Both checks throw on the caller's thread, before any coroutine starts, so a code must
        // have been requested first.
        check(phoneOrEmail.isNotEmpty()) { "Phone or Email not set" }
        requestId ?: error("Request ID not set or null")
        events.postEvent(Connecting)
        loginJob = viewModelScope.launch(ViewModelExceptionHandler(this)) {
            loginToEventMfaCoroutine(screenParams.token, userName, null, null)
        }
    }

    /** The text typed on the address step (the code step's text is not an address). */
    fun parseInput(text: String) {
        if (scenario.isNotVerified()) {
            phoneOrEmail = text
        }
    }

    fun parseInputAndRequest(text: String) = requestConfirmationCode(text)

    /** Offered once the countdown has finished: the code is sent again to the same address. */
    fun resendCode() = requestConfirmationCode(phoneOrEmail)

    fun onCodeProvided(code: String) = verifyConfirmationCode(code)

    fun onLoginCancelled() {
        loginJob?.cancel()
    }

    fun submitName(name: String) {
        storage.setName(name)
        loginToEventMfa(name)
    }

    /** The method sent with a code request or check: the event's, or for BOTH the one typed. */
    internal fun mfaMethod(input: String): MFA = when (screenParams.mfa) {
        MFA.BOTH -> if (input.contains('@')) MFA.EMAIL else MFA.PHONE
        else -> screenParams.mfa
    }

    override fun onCleared() {
        loginJob?.cancel()
        super.onCleared()
    }

    companion object
}
