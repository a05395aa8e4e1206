package com.lorvotix.seltarix.main.roles.audience.service

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal suspend fun collectCaptions(
    manager: AudienceVideoConnectionManager,
    receiver: ServiceAudienceVideo
) {
    // Suspends while captionFlow is collected. tryEmit forwards each packet without suspending.
    manager.captionFlow.collect { packet: CaptionPacket ->
        receiver.events.tryEmit(packet)
    }
}
