package com.lorvotix.seltarix.main.roles.rmtc.service

import app.core.EventRouter

/**
 * Suspends while captionFlow emits, routing each item through an EventRouter bound to host.
 */
internal suspend fun RmtcConnectionManager.connectCaptions(
    host: ServiceRmtc
) { captionFlow.collect(EventRouter(host)) }
