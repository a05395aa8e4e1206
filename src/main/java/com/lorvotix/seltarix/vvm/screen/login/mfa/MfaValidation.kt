/*
 * Picks the input validator for an MFA setting; values other than the three listed fall through to
 * NoOp.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

import com.lorvotix.seltarix.data.view.MFA

fun createMfaValidator(mfa: MFA): Validator {
    return when (mfa) {
        MFA.PHONE -> PhoneValidator
        MFA.EMAIL -> EmailValidator
        MFA.BOTH -> EmailOrPhoneValidator
        else -> NoOp
    }
}
