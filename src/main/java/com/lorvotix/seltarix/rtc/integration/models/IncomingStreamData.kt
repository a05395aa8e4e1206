/*
 * Sealed event type that wraps an RtcStream as either Received or Dropped, so an exhaustive when
 * can handle both without an else branch.
 */
package com.lorvotix.seltarix.rtc.integration.models

import app.core.RtcStream
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class IncomingStreamData {
    @Instrumented
    data class Received(val stream: RtcStream) : IncomingStreamData()
    @Instrumented
    data class Dropped(val stream: RtcStream) : IncomingStreamData()
}
