/*
 * Runs a two-step MFA flow, request code then verify code, keeping the step index and the typed
 * contact in the RoleHolder so that a recreated scenario resumes at the same step. Both init and
 * advanceStep turn the index into a state posted on stepFlow. The request step gets an email,
 * phone or SMS state built from the saved contact, while the verify step or any index past the end
 * gets VerifyCompleted.
 */
package com.lorvotix.seltarix.authorization.interaction.vm

import app.core.EmailStepState
import app.core.EventTokenData
import app.core.MfaStepState
import app.core.PhoneStepState
import app.core.RoleHolder
import app.core.SmsStepState
import app.core.VerifyCompleted
import app.core.saved
import com.lorvotix.seltarix.authorization.data.MFA

class MfaScenario(handle: RoleHolder, val mfa: MFA) {
    var currentStepNumber by handle.saved(0)
    var emailOrPhoneText by handle.saved("")
    private val steps = listOf(Scenario.MfaStep.RequestCode, Scenario.MfaStep.VerifyCode)
    val stepFlow = EventTokenData<MfaStepState>()

    init {
        val currentStep = steps.getOrElse(currentStepNumber) { Scenario.MfaStep.RequestCode }
        val stepState = when (currentStep) {
            Scenario.MfaStep.RequestCode -> createStepState()
            Scenario.MfaStep.VerifyCode -> VerifyCompleted
            else -> throw RuntimeException("Unknown MFA step: $currentStep")
        }
        stepFlow.post(stepState)
    }

    fun advanceStep() {
        // From index 1 this reaches 2, posts VerifyCompleted and is then clamped back to 1 below.
        currentStepNumber++
        when (steps.getOrNull(currentStepNumber)) {
            Scenario.MfaStep.RequestCode -> stepFlow.post(createStepState())
            Scenario.MfaStep.VerifyCode -> stepFlow.post(VerifyCompleted)
            else -> stepFlow.post(VerifyCompleted)
        }
        // Stay on the last step once the scenario has run past it.
        if (currentStepNumber >= steps.size) {
            currentStepNumber = steps.size - 1
        }
    }

    private fun createStepState(): MfaStepState {
        return when (mfa) {
            // Reached only while on the request step.
            MFA.NONE -> throw IllegalStateException("Mfa.NONE couldn't be here")
            MFA.EMAIL -> EmailStepState(emailOrPhoneText)
            MFA.PHONE_CALL -> PhoneStepState(emailOrPhoneText)
            MFA.SMS -> SmsStepState(emailOrPhoneText)
        }
    }
}
