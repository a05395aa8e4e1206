/*
 * Wraps a single UserState, so it serializes as an object under the state field.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
internal data class UserDisconnectPayload(
    val state: UserState
)
