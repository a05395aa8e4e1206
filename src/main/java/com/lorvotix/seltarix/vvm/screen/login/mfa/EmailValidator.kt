/*
 * Accepts input only when the whole trimmed text matches Android's built-in email address pattern.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

import android.util.Patterns
import java.util.regex.Pattern

object EmailValidator : Validator {
    private val emailPattern: Pattern = Patterns.EMAIL_ADDRESS

    override fun validate(data: CharSequence): Boolean {
        return emailPattern.matcher(data.trim()).matches()
    }
}
