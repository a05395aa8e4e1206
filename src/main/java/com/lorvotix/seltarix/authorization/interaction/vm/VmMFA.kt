package com.lorvotix.seltarix.authorization.interaction.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.core.AuthViewModel
import app.core.CommonErrors
import app.core.CoroutineErrorHandler
import app.core.ErrorMessage
import app.core.ErrorReason
import app.core.EventTokenData
import app.core.MarkerInterface2
import app.core.NullSurrogate
import app.core.QualityTestService
import app.core.RoleHolder
import app.core.SavedStateDelegates
import app.core.StepState
import app.core.StepStateConfirm
import app.core.StepStateIdle
import app.core.Variant
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.authorization.data.ModelMfaScreenParams
import com.lorvotix.seltarix.authorization.interaction.usecase.AuthUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.RoomUseCases
import com.lorvotix.seltarix.authorization.interaction.usecase.SessionUseCases
import com.lorvotix.seltarix.core.utils.getAppString
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Instrumented
internal class VmMFA(
    application: Application,
    handle: RoleHolder,
    private val storage: MarkerInterface2,
    private val requestUseCase: SessionUseCases,
    private val verifyUseCase: SessionUseCases,
    private val loginUseCase: AuthUseCases,
    private val confirmUseCase: RoomUseCases,
    private val resendUseCase: AuthUseCases
) : AuthViewModel(application) {
    private val events: EventTokenData<ErrorMessage> = EventTokenData()

    fun getEvents(): EventTokenData<ErrorMessage> = events

    /**
     * Construction throws if the handle holds no "mfaParams" entry, so this screen must always be
     * opened with them.
     */
    private val screenParams = handle.get<ModelMfaScreenParams>("mfaParams")!!

    private val scenario = MfaScenario(handle, screenParams.mfa)

    /**
     * Built on first read with no locking, so read it from one thread only.
     */
    val buttonBehaviors by lazy(LazyThreadSafetyMode.NONE) { getScenarioBehavior() }

    var requestId: String? by QualityTestService(handle)
        private set

    var phoneOrEmail: String by SavedStateDelegates.savedState(handle, "")
        private set

    var mfaPassCode: String by SavedStateDelegates.savedState(handle, "")
        private set

    private var loginJob: Job? = null

    override fun reportNoInternet() {
        super.reportNoInternet()
        events.post(ErrorMessage(getAppString(R.string.error_no_internet)))
    }

    override fun reportUnknownError() {
        super.reportUnknownError()
        events.post(ErrorMessage(getAppString(R.string.error_unknown)))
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

            CommonErrors.GENERIC -> R.string.error_verification_unknown
            else -> R.string.error_verification_unknown
        }

        return getAppString(message)
    }

    fun requestConfirmationCode(emailOrPhoneText: String) {
        // Read the current step state, treating the empty marker as no state
        val lastStepState = scenario.stepFlow.lastValue
        // On the confirm step the stored address is sent again, so the text passed in is ignored
        // there.
        val needSubstitutePhoneOrEmail =
            (if (lastStepState === NullSurrogate.NULL) null else lastStepState) is StepStateConfirm
        val substitutePhoneOrEmail =
            if (needSubstitutePhoneOrEmail) phoneOrEmail else emailOrPhoneText
        // Only the request gets trimmed text; phoneOrEmail keeps the text as given.
        val prepared = substitutePhoneOrEmail.trim()

        phoneOrEmail = substitutePhoneOrEmail
        viewModelScope.launch {
            // requestId keeps its old value until this request returns, so verifying too early
            // uses the previous id or does nothing.
            requestId = requestUseCase.request(prepared)
        }
    }

    fun verifyConfirmationCode(code: String) {
        val prepared = code
        val requestId = requestId
        val phoneOrEmail = phoneOrEmail
        // Without a requested code or a stored address the call does nothing.
        if (requestId == null || phoneOrEmail.isEmpty()) return
        val target = screenParams.token
        viewModelScope.launch {
            verifyUseCase.verify(prepared, requestId, target)
        }
    }

    fun goToPreviousStep() {
        // Order matters: from step 0 the number becomes -1, getOrNull gives null and the
        // phone/email step is shown; only then is it clamped back to 0.
        scenario.currentStepNumber -= 1
        onCurrentStepChanged()
        if (scenario.currentStepNumber < 0) {
            scenario.currentStepNumber = 0
        }
    }

    fun loginToEventMfa(
        firstName: String?,
        lastName: String?,
        emailRegex: String?
    ) {
        // Only the latest login runs; an earlier one is cancelled first.
        loginJob?.cancel()
        // Both checks throw on the caller's thread, before any coroutine starts, so a code must
        // have been requested first.
        check(phoneOrEmail.isNotEmpty()) { "Phone or Email not set" }
        val requestId = requestId ?: error("Request ID not set or null")
        loginJob = viewModelScope.launch(CoroutineErrorHandler(this)) {
            loginUseCase.login(requestId, phoneOrEmail, firstName, lastName, emailRegex)
        }
    }

    override fun onCleared() {
        loginJob?.cancel()
        super.onCleared()
    }

    private fun onCurrentStepChanged() {
        when (scenario.steps.getOrNull(scenario.currentStepNumber)) {
            Scenario.MfaStep.VERIFY_CODE -> processShowConfirmationStep()
            Scenario.MfaStep.ASK_DETAILS -> scenario.stepFlow.publish(StepStateConfirm)
            else -> processShowPhoneEmailStep()
        }
    }

    private fun processShowConfirmationStep() {
        val stepState = scenario.createStepState()
        val state = scenario.stepFlow
        state.publish(stepState)
    }

    private fun processShowPhoneEmailStep() {
        scenario.stepFlow.publish(StepStateIdle)
    }

    companion object {
        /**
         * Keyed by step state: Idle sends a code for the stored address, Confirm verifies the
         * stored passcode.
         */
        fun getScenarioBehavior(): Map<StepState, Scenario.ButtonBehavior<VmMFA>> {
            return mapOf(
                StepStateIdle to Scenario.ButtonBehavior { handleOnSendCodeButtonClick() },
                StepStateConfirm to Scenario.ButtonBehavior { handleOnConfirmButtonClick() }
            )
        }

        private fun Scenario.ButtonBehavior<VmMFA>.handleOnSendCodeButtonClick() {
            val viewModel = getViewModel()
            val phoneOrEmail = viewModel.phoneOrEmail
            viewModel.requestConfirmationCode(phoneOrEmail)
        }

        private fun Scenario.ButtonBehavior<VmMFA>.handleOnConfirmButtonClick() {
            val viewModel = getViewModel()
            val passcode = viewModel.mfaPassCode
            viewModel.verifyConfirmationCode(passcode)
        }
    }
}
