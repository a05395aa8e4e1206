/*
 * Holds a user's id, name and role as nullable strings, each defaulting to empty when omitted.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
internal data class UserState(
    val userId: String? = "",
    val name: String? = "",
    val userRole: String? = ""
)
