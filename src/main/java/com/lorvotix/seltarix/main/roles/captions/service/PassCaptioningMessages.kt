/*
 * Feeds the connection manager's message flow into the captioning service's own shared message
 * flow.
 */
package com.lorvotix.seltarix.main.roles.captions.service

import com.lorvotix.seltarix.core.utils.passToCollector

internal suspend fun CaptioningConnectionManager.passMessages(service: ServiceCaptioning) {
    messageFlow.passToCollector(service.messageFlow)
}
