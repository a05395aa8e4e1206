/*
 * Sealed set of MFA failure kinds, so a when can match exhaustively.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

sealed class MfaError {
    object DataNotInWhitelist : MfaError()
    object InvalidCode : MfaError()
    object ConcurrentVerification : MfaError()
    object Unknown : MfaError()
}
