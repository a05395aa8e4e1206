/*
 * Hands a TextureView to CommunicationService as the renderer target for outgoing video.
 */
package com.lorvotix.seltarix.model.core.usecase

import android.view.TextureView

import com.lorvotix.seltarix.model.core.logic.usecase.UseCase
import com.lorvotix.seltarix.model.service.CommunicationService

class UpdateOutgoingVideoRendererTextureUseCase(
    private val communicationService: CommunicationService,
    private val textureView: TextureView,
) : UseCase {

    override fun execute() {
        communicationService.updateOutgoingVideoRendererTextureView(textureView)
    }

    /**
     * Holds the shared CommunicationService, so each new use case needs only the TextureView.
     */
    class Factory(private val communicationService: CommunicationService) {
        fun instance(textureView: TextureView): UpdateOutgoingVideoRendererTextureUseCase {
            return UpdateOutgoingVideoRendererTextureUseCase(
                communicationService, textureView
            )
        }
    }
}
