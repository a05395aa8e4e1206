package com.lorvotix.seltarix.main.roles.audience.service

import common.CaptionCollector

/**
 * Suspends for as long as captionFlow keeps emitting; cancel to stop.
 */
internal suspend fun collectCaptions(manager: AudienceConnectionManager, audience: ServiceAudience) {
    manager.captionFlow.collect(CaptionCollector(6, audience))
}
