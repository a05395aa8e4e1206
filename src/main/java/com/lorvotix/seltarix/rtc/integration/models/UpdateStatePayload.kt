/*
 * Holds a connection identifier with flags for publishing ability and cancelled permission,
 * serializable through kotlinx.serialization.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
internal data class UpdateStatePayload(
    val connectionId: String,
    val canPublish: Boolean,
    val permissionCancelled: Boolean
)
