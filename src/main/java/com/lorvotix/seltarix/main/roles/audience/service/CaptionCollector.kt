package com.lorvotix.seltarix.main.roles.audience.service


internal suspend fun collectCaptions(
    manager: AudienceVideoConnectionManager,
    receiver: ServiceAudienceVideo
) {
    // Suspends while captionFlow is collected. events has no buffer: each packet waits for its
    // collectors (tryEmit would drop it while anyone collects).
    manager.captionFlow.collect { packet ->
        receiver.events.emit(packet)
    }
}
