/*
 * Copies each manager status into the volume level, which keeps only the latest.
 */
package com.lorvotix.seltarix.main.roles.audience.service


internal suspend fun bridgeStatusToVolume(
    manager: AudienceVideoConnectionManager,
    receiver: ServiceAudienceVideo
) {
    manager.statusFlow.collect { receiver.volumeLevel.value = it }
}
