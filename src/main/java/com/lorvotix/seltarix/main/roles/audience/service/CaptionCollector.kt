package com.lorvotix.seltarix.main.roles.audience.service


internal suspend fun collectCaptions(
    manager: AudienceVideoConnectionManager,
    receiver: ServiceAudienceVideo
) {
    // Suspends while captionFlow is collected. tryEmit forwards each packet without suspending.
    manager.captionFlow.collect { packet ->
        receiver.events.tryEmit(packet)
    }
}
