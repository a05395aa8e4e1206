package app.core

import com.lorvotix.seltarix.authorization.rest.MfaCodeRequestData

/** A login with a verified MFA code: the code's request data and the login's credentials. */
class MfaLoginData(
    @JvmField val mfaData: MfaCodeRequestData?,
    @JvmField val credentials: LoginCredentials,
)
