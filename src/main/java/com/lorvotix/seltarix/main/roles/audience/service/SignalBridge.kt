package com.lorvotix.seltarix.main.roles.audience.service

import com.lorvotix.seltarix.core.utils.passToCollector
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal suspend fun passSignalsToEvents(
    manager: AudienceVideoConnectionManager,
    receiver: ServiceAudienceVideo
) {
    // Signals share the events stream with caption and session events.
    manager.signalFlow.passToCollector(receiver.events)
}
