package com.lorvotix.seltarix.main.roles.audience.service

import com.lorvotix.seltarix.core.utils.passFlowTo
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal suspend fun bridgeStatusToVolume(
    manager: AudienceVideoConnectionManager,
    receiver: ServiceAudienceVideo
) {
    // Status values become volumeLevel, the value stateFlow() exposes to callers.
    manager.statusFlow.passFlowTo(receiver.volumeLevel)
}
