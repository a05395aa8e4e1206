/*
 * Gson body asking for a code, giving method, event id and identifier as JSON fields.
 */
package com.lorvotix.seltarix.vvm.screen.login.mfa.rest

import com.google.gson.annotations.SerializedName
import com.lorvotix.seltarix.data.view.MFA

data class MfaGetCodeRequest(
    @SerializedName("method") val method: MFA,
    @SerializedName("eventId") val eventId: String,
    @SerializedName("identifier") val identifier: String,
)
