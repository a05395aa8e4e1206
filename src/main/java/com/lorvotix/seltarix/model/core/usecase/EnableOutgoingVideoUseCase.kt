/*
 * Turns outgoing video on by first setting the flag in the optional target state, then telling the
 * communication service to start sending video.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.data.TargetState
import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.service.CommunicationService

class EnableOutgoingVideoUseCase(
    private val communicationService: CommunicationService,
    private val targetState: TargetState? = null
) : UseCase {

    override fun execute() {
        // With no target state passed in, only the service call runs; the flag is set first, so it
        // is already true even if the service call throws.
        targetState?.videoEnabled = true
        communicationService.enableOutgoingVideo()
    }
}
