/*
 * Answers every zoom query by passing it straight to the communication service, so each value is
 * whatever that service reports at call time.
 */
package com.lorvotix.seltarix.model.service.camera

import com.lorvotix.seltarix.model.service.CommunicationService

class OpenTokCapturerCameraInfo(private val communicationService: CommunicationService): CameraInfo {
    override fun zoomSupported() = communicationService.outgoingVideoZoomSupported()

    override fun currentZoomFactor() = communicationService.zoomFactor()

    override fun maxZoomFactor() = communicationService.maxZoomFactor()

    override fun maxZoomLevel() = communicationService.maxZoomLevel()
}
