/*
 * Accepts input that passes either the phone check or the email check.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

object EmailOrPhoneValidator : Validator {
    override fun validate(data: CharSequence): Boolean {
        return PhoneValidator.validate(data) || EmailValidator.validate(data)
    }
}
