/*
 * Sends one fixed stream id to the communication service as the focused incoming stream each time
 * execute runs. The id is bound at construction, so callers get a new instance per id through the
 * nested Factory, which holds the shared service.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.service.CommunicationService

class SetFocusedIncomingStreamIdUseCase(
    private val communicationService: CommunicationService,
    private val streamId: String
) : UseCase {

    class Factory(
        private val communicationService: CommunicationService
    ) {

        fun instance(
            streamId: String,
        ): SetFocusedIncomingStreamIdUseCase =
            SetFocusedIncomingStreamIdUseCase(communicationService, streamId)
    }

    override fun execute() {
        communicationService.setFocusedIncomingStreamId(streamId)
    }
}
