/*
 * Common contract for the input checks: returns whether the given text is acceptable.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa

interface Validator {
    fun validate(data: CharSequence): Boolean
}
