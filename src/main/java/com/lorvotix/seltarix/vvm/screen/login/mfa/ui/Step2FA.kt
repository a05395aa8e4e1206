/*
 * Names the two steps of the MFA flow, as shown by Widget2FA.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.ui

internal enum class Step2FA {
    FIRST, SECOND
}
