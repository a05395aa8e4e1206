/*
 * Sends the connection manager's command flow through an event router bound to the captioning
 * service.
 */
package com.lorvotix.seltarix.main.roles.captions.service

import app.core.EventRouter

internal suspend fun CaptioningConnectionManager.collectCommands(service: ServiceCaptioning) {
    commandFlow.collect(EventRouter(8, service))
}
