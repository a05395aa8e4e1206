/*
 * Binds the renderer of one incoming video stream, given by streamId, to a TextureView through
 * CommunicationService.
 */
package com.lorvotix.seltarix.model.core.usecase

import android.view.TextureView

import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.service.CommunicationService

class UpdateIncomingVideoRendererTextureUseCase(
    private val communicationService: CommunicationService,
    private val streamId: String,
    private val textureView: TextureView,
) : UseCase {

    override fun execute() {
        communicationService.updateIncomingVideoRendererTextureView(streamId, textureView)
    }

    /**
     * Holds the shared CommunicationService, so callers supply only a stream id and view for each
     * new use case.
     */
    class Factory(private val communicationService: CommunicationService) {
        fun instance(streamId: String, textureView: TextureView): UpdateIncomingVideoRendererTextureUseCase {
            return UpdateIncomingVideoRendererTextureUseCase(
                communicationService, streamId, textureView
            )
        }
    }
}
