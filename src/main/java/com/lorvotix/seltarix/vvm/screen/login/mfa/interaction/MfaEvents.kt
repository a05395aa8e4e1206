/*
 * Outcomes of requesting and checking an MFA code, each step as progress, success or an error
 * carrying a message.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.interaction

sealed class MfaEvents {
    object RequestCodeProgress : MfaEvents()
    class CodeRequested(val requestId: String) : MfaEvents()
    class RequestCodeError(val message: String) : MfaEvents()
    object CheckCodeProgress : MfaEvents()
    object CodeChecked : MfaEvents()
    class CheckCodeError(val message: String) : MfaEvents()
}
