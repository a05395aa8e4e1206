/*
 * Runs as a UseCase that only tells CommunicationService to stop receiving incoming video.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.service.CommunicationService

class UnsubscribeFromIncomingVideoUseCase(
    private val communicationService: CommunicationService,
) : UseCase {
    override fun execute() {
        communicationService.unsubscribeFromIncomingVideo()
    }
}
