package com.lorvotix.seltarix.authorization.interaction.vm

import common.StepState
import common.saved
import android.arch.lifecycle.SingleLiveEvent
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

    /**
     * Kept in the SavedStateHandle so the step survives process recreation.
     */
    var currentStepNumber by saved(handle, 0)
        private set
    private var emailOrPhoneText by saved(handle, "")

    val state = SingleLiveEvent<StepState>()

    /**
     * Only PHONE, EMAIL and BOTH are valid here. Any other MFA value throws.
     */
    private fun buildStepState() = when (mfa) {
        MFA.PHONE -> StepState.PhoneCode(emailOrPhoneText)
        MFA.EMAIL -> StepState.EmailCode(emailOrPhoneText)
        MFA.BOTH -> StepState.BothCode(emailOrPhoneText)
        else -> error("Mfa.NONE couldn't be here")
    }

    init {
        // A restored index outside 0..1 restarts at RequestCode.
        val stepIdx = if (currentStepNumber in 0..steps.lastIndex) {
            currentStepNumber
        } else {
            0
        }

        val currentStep = steps.getOrElse(stepIdx) { MfaStep.RequestCode }

        val initState = when (currentStep) {
            MfaStep.RequestCode -> buildStepState()
            MfaStep.VerifyCode -> StepState.Verify
            else -> throw RuntimeException("Unknown MFA step: $currentStep")
        }
        state.postValue(initState)
    }

    /**
     * Going back from step 0 reaches -1 and posts Finished, then the stored step is clamped to 0.
     */
    fun previousStep() {
        currentStepNumber--
        when (steps.getOrNull(currentStepNumber)) {
            MfaStep.RequestCode -> state.postValue(buildStepState())
            MfaStep.VerifyCode -> state.postValue(StepState.Verify)
            else -> state.postValue(StepState.Finished)
        }

        if (currentStepNumber < 0) {
            currentStepNumber = 0
        }
    }

    /**
     * Advancing past VerifyCode reaches 2 and reposts the request state, then the stored step is
     * clamped back to 1.
     */
    fun nextStep() {
        currentStepNumber++
        when (steps.getOrNull(currentStepNumber)) {
            null -> state.postValue(buildStepState())
            MfaStep.RequestCode -> state.postValue(buildStepState())
            MfaStep.VerifyCode -> state.postValue(StepState.Verify)
        }

        if (currentStepNumber >= steps.size) {
            currentStepNumber = steps.lastIndex
        }
    }

    /**
     * Saved so that going back to RequestCode rebuilds its state with this text.
     */
    fun submitEmailOrPhone(emailOrPhoneText: String) {
        this.emailOrPhoneText = emailOrPhoneText
        nextStep()
    }

    fun isNotVerified() = state.value !is StepState.Verify

    fun proceed() {
        nextStep()
    }
}
