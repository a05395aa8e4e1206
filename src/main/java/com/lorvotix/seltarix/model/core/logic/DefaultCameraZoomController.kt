/*
 * Turns pinch gestures into zoom requests for the outgoing video. Starting a use case makes it
 * hand back an input handle through the provider and report the current zoom. Each gesture factor
 * is multiplied by that base and sent through the handle. The end of the gesture sends the last
 * value and drops the handle.
 */
package com.lorvotix.seltarix.model.core.logic

import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.core.usecase.SetOutgoingVideoZoomUseCase

class DefaultCameraZoomController(
    private val setOutgoingVideoZoomUseCaseFactory: SetOutgoingVideoZoomUseCase.Factory
) : CameraZoomController {
    private var setOutgoingVideoZoomUseCaseInput: SetOutgoingVideoZoomUseCase.Input? = null
    private var initialZoomScaleFactor: Float = 1f

    private val setOutgoingVideoZoomUseCaseInputProvider =
        object : UseCase.Input<SetOutgoingVideoZoomUseCase.Input> {
            override fun listen(callback: SetOutgoingVideoZoomUseCase.Input) {
                setOutgoingVideoZoomUseCaseInput = callback
            }
        }

    private val setOutgoingVideoZoomUseCaseOutput = object : SetOutgoingVideoZoomUseCase.Output {
        override fun onCurrentZoomScaleFactor(scaleFactor: Float) {
            initialZoomScaleFactor = scaleFactor
        }
    }

    override fun onScaleBegin() {
        setOutgoingVideoZoomUseCaseFactory.instance(
            setOutgoingVideoZoomUseCaseInputProvider,
            setOutgoingVideoZoomUseCaseOutput
        ).execute()
    }

    /**
     * Starts a use case if none is running, for example when a change arrives without a begin;
     * nothing is sent if no input handle comes back.
     */
    override fun onScaleChange(scaleFactor: Float) {
        if (setOutgoingVideoZoomUseCaseInput == null) {
            onScaleBegin()
        }
        // Factors are relative to the gesture start, so a base of 2 and a factor of 1.5 request
        // zoom 3.
        setOutgoingVideoZoomUseCaseInput?.onScaleChange(initialZoomScaleFactor * scaleFactor)
    }

    override fun onScaleEnd(scaleFactor: Float) {
        setOutgoingVideoZoomUseCaseInput?.onScaleChange(initialZoomScaleFactor * scaleFactor)
        setOutgoingVideoZoomUseCaseInput = null
    }
}
