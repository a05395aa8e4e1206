/*
 * Gson model of the code request reply: a code plus nested data.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.annotations.SerializedName

data class MfaGetCodeResponse(
    @SerializedName("data") val data: MfaGetCodeResponseData,
    @SerializedName("code") val code: String,
)
