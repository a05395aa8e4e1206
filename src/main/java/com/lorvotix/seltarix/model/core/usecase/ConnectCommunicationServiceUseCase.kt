/*
 * Exposes the communication service's connect step as a Completable, adding no logic of its own
 * and only forwarding the call.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.service.CommunicationService

import io.reactivex.Completable

class ConnectCommunicationServiceUseCase(
    private val communicationService: CommunicationService
) {

    fun connectService(): Completable =
        communicationService.connect()
}
