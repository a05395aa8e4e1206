/*
 * Accepts input whose trimmed length is at least four characters.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

object CodeValidator : Validator {
    override fun validate(data: CharSequence): Boolean {
        return data.trim().length >= 4
    }
}
