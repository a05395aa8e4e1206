/*
 * Reply data whose requestId and method have the same types as the check-code data's fields.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.annotations.SerializedName
import com.lorvotix.seltarix.data.view.MFA

data class MfaGetCodeResponseData(
    @SerializedName("method") val method: MFA,
    @SerializedName("requestId") val requestId: String,
)
