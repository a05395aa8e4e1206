/*
 * Gson payload with the entered code; its method and requestId fields match those in
 * MfaGetCodeResponseData.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.annotations.SerializedName
import com.lorvotix.seltarix.data.view.MFA

data class MfaCheckCodeRequestData(
   @SerializedName("code") val code: String,
   @SerializedName("id") val id: String,
   @SerializedName("method") val method: MFA,
   @SerializedName("requestId") val requestId: String,
)
