/*
 * Module-internal serializable payload that carries a single connection id string.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
internal data class ForceLogoutPayload(
    val connectionId: String,
)
