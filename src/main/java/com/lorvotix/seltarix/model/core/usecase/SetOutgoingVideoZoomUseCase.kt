/*
 * Connects a source of zoom gestures to the communication service. Once executed, each scale
 * change reported through the input is passed on as the new outgoing video zoom, and the current
 * zoom factor is sent once to the output. The nested Factory supplies the service, so callers
 * provide only the input and the output.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.service.CommunicationService

class SetOutgoingVideoZoomUseCase(
    private val communicationService: CommunicationService,
    input: UseCase.Input<in Input>,
    private val output: Output
) : UseCase {

    class Factory(
        private val communicationService: CommunicationService
    ) {
        fun instance(
            input: UseCase.Input<in Input>,
            output: Output
        ): SetOutgoingVideoZoomUseCase =
            SetOutgoingVideoZoomUseCase(communicationService, input, output)
    }

    interface Input {
        fun onScaleChange(scaleFactor: Float)
    }

    interface Output {
        fun onCurrentZoomScaleFactor(scaleFactor: Float)
    }

    /**
     * The cast drops the contravariant projection so listen can be given the local processor; any
     * consumer of a supertype of Input also accepts an Input.
     */
    private val input: UseCase.Input<Input> = input as UseCase.Input<Input>

    private val inputProcessor = object : Input {

        override fun onScaleChange(scaleFactor: Float) =
            communicationService.setOutgoingVideoZoom(scaleFactor)
    }

    override fun execute() {
        input.listen(inputProcessor)
        // The output gets only this single starting value; later zoom changes are not reported
        // back to it by this class.
        output.onCurrentZoomScaleFactor(communicationService.zoomFactor())
    }
}
