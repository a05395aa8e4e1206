/*
 * Gson model of one error entry; field is nullable, so it may be absent.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.annotations.SerializedName

data class MfaErrorDescription(
    @SerializedName("code") val code: String,
    @SerializedName("message") val message: String,
    @SerializedName("field") val field: String?,
)
