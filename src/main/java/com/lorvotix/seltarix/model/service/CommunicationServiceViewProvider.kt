package com.lorvotix.seltarix.model.service

import android.view.View

/**
 * Supplies the views into which the bound service renders local and remote video.
 */
interface CommunicationServiceViewProvider {
    /**
     * @return a view which contains local hosts's video stream rendered in.
     */
    fun outgoingVideoView(): View

    /** @return a view which contains video stream of a foreign host identified by provided streamId rendered in.
     * @param streamId a unique identifier of a stream
     */
    fun incomingVideoView(streamId: String): View
}
