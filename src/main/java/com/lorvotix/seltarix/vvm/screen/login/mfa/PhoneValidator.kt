/*
 * Accepts input only when the whole trimmed text matches Android's built-in phone number pattern.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

import android.util.Patterns
import java.util.regex.Pattern

object PhoneValidator : Validator {
    private val phonePattern: Pattern = Patterns.PHONE

    override fun validate(data: CharSequence): Boolean {
        return phonePattern.matcher(data.trim()).matches()
    }
}
