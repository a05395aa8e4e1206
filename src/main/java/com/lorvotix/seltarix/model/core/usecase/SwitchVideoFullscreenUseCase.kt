/*
 * Forwards the requested fullscreen flag for video straight to CommunicationService.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.service.CommunicationService

class SwitchVideoFullscreenUseCase(
    private val communicationService: CommunicationService,
) {
    fun switchVideoFullscreen(isFullscreen: Boolean) {
        communicationService.setVideoFullscreen(isFullscreen)
    }
}
