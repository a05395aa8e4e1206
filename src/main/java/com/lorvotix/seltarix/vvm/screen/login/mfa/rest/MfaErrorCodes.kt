/*
 * Each constant stores its string error code in id.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

enum class MfaErrorCodes(val id: String) {
    VerifyError("seltarix.mfa_checker_verify_error"),
    AuthenticationError("seltarix.invalid_mfa_authentication"),
}
