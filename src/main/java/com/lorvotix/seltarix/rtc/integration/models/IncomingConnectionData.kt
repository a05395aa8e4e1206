/*
 * Sealed event type that wraps StreamDataConnectionInfo as either Created or Destroyed, so an
 * exhaustive when over it needs only these two branches and no else.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class IncomingConnectionData {
    @Instrumented
    data class Created(
        val data: StreamDataConnectionInfo
    ) : IncomingConnectionData()

    @Instrumented
    data class Destroyed(val data: StreamDataConnectionInfo) : IncomingConnectionData()
}
