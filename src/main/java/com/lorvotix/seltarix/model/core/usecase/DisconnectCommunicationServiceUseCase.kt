/*
 * Marks video as off in the shared target state and then returns the service's disconnect
 * Completable for the caller to subscribe to.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.data.TargetState
import com.lorvotix.seltarix.model.service.CommunicationService

import io.reactivex.Completable

class DisconnectCommunicationServiceUseCase(
    private val communicationService: CommunicationService,
    private val targetState: TargetState
) {
    fun disconnectService(): Completable {
        // The flag is cleared when this method is called, not when the returned Completable is
        // subscribed to or completes.
        targetState.videoEnabled = false

        return communicationService.disconnect()
    }
}
