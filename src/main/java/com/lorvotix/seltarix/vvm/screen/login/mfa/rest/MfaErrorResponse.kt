/*
 * Gson model of an error body: a top-level code and message plus per-item error entries.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.annotations.SerializedName

data class MfaErrorResponse(
   @SerializedName("code") val code: String,
   @SerializedName("errors") val errors: List<MfaErrorDescription>,
   @SerializedName("message") val message: String,
)
