/*
 * Gson body for checking a code; it nests the code data, and callers may omit token.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.annotations.SerializedName

data class MfaCheckCodeRequest(
   @SerializedName("eventExternalId") val eventExternalId: String,
   @SerializedName("mfaData") val mfaData: MfaCheckCodeRequestData,
   @SerializedName("token") val token: String = "",
)
