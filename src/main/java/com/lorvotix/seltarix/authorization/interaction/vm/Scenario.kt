/*
 * Drives a two-step MFA flow, code request then code verification, by posting the matching form
 * state to state whenever the step changes. The step index and the entered text live in the
 * SavedStateHandle, so init can restore the screen after recreation. previousStep and nextStep
 * move the index, post the new state and then clamp the index back into 0..1.
 */
package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.CloseStep
import app.core.EmailInput
import app.core.EmailOrPhoneInput
import app.core.EventTokenData
import app.core.LoginFormEvent
import app.core.MfaParserType
import app.core.PhoneInput
import app.core.SavedStateDelegates.savedState
import app.core.VerifyStep
import androidx.lifecycle.SavedStateHandle
import com.lorvotix.seltarix.authorization.data.MFA

class Scenario(
    handle: SavedStateHandle,
    private val mfa: MFA,
) {
    private enum class MfaStep {
        RequestCode,
        VerifyCode
    }

    private val steps = listOf(MfaStep.RequestCode, MfaStep.VerifyCode)

    var currentStepNumber by savedState(handle, 0)
        private set
    private var emailOrPhoneText by savedState(handle, "")

    val state = EventTokenData<LoginFormEvent>()

    /** Set by the screen when the event allows both and the user picks e-mail or phone. */
    var parserType = if (mfa == MFA.PHONE) MfaParserType.PHONE else MfaParserType.EMAIL

    /**
     * The input form follows the MFA kind; any value other than PHONE, EMAIL or BOTH throws.
     */
    private fun buildStepState() = when (mfa) {
        MFA.PHONE -> PhoneInput(emailOrPhoneText)
        MFA.EMAIL -> EmailInput(emailOrPhoneText)
        MFA.BOTH -> EmailOrPhoneInput(emailOrPhoneText)
        else -> error("Mfa.NONE couldn't be here")
    }

    init {
        // A restored index outside 0..1 falls back to the request step.
        val stepIdx = if (currentStepNumber in 0..steps.lastIndex) {
            currentStepNumber
        } else {
            0
        }

        val currentStep = steps.getOrElse(stepIdx) { MfaStep.RequestCode }

        val initState = when (currentStep) {
            MfaStep.RequestCode -> buildStepState()
            MfaStep.VerifyCode -> VerifyStep
            else -> throw RuntimeException("Unknown MFA step: $currentStep")
        }
        state.postEvent(initState)
    }

    fun previousStep() {
        // From step 0 the index drops to -1, which has no step, so CloseStep is posted before the
        // index is clamped back to 0. From step 1 it returns to 0 and rebuilds the input form.
        currentStepNumber--
        when (steps.getOrNull(currentStepNumber)) {
            MfaStep.RequestCode -> state.postEvent(buildStepState())
            MfaStep.VerifyCode -> state.postEvent(VerifyStep)
            else -> state.postEvent(CloseStep)
        }

        if (currentStepNumber < 0) {
            currentStepNumber = 0
        }
    }

    /**
     * Advancing past VerifyCode reaches 2 and reposts the verify state, then the stored step is
     * clamped back to 1.
     */
    fun nextStep() {
        currentStepNumber++
        when (steps.getOrNull(currentStepNumber)) {
            null -> state.postEvent(VerifyStep)
            MfaStep.RequestCode -> state.postEvent(buildStepState())
            MfaStep.VerifyCode -> state.postEvent(VerifyStep)
        }

        if (currentStepNumber >= steps.size) {
            currentStepNumber = steps.lastIndex
        }
    }

    fun submitEmailOrPhone(emailOrPhoneText: String) {
        // The text is stored before advancing, so going back to the request step, or restoring it
        // after recreation, shows what the user entered.
        this.emailOrPhoneText = emailOrPhoneText
        nextStep()
    }

    fun isNotVerified() = state.value !is VerifyStep

    fun proceed() {
        nextStep()
    }
}
