/*
 * Asks the communication service to subscribe to incoming video each time execute runs; it keeps
 * no state and returns nothing.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.service.CommunicationService

class SubscribeToIncomingVideoUseCase(
    private val communicationService: CommunicationService,
) : UseCase {

    override fun execute() {
        communicationService.subscribeToIncomingVideo()
    }
}
