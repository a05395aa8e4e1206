/*
 * Module-internal serializable payload that pairs an integer type with an EntityPoll; kotlinx
 * serialization requires EntityPoll to be serializable too.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.lorvotix.seltarix.voting.models.EntityPoll
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
internal data class NewPollPayload(
    val type: Int,
    val payload: EntityPoll
)
