/*
 * Forwards a camera-cycle request straight to the communication service, returning nothing and
 * keeping no state.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.service.CommunicationService

class CycleCameraUseCase(
    private val communicationService: CommunicationService
) {
    fun cycleCamera() {
        communicationService.cycleCamera()
    }
}
