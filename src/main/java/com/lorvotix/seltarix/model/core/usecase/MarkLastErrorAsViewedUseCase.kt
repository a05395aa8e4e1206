/*
 * Forwards the request to mark the last error as viewed to the communication service and returns
 * its Completable unchanged.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.model.service.CommunicationService

import io.reactivex.Completable

class MarkLastErrorAsViewedUseCase(
    private val communicationService: CommunicationService
) {

    fun markAsViewed(): Completable =
        communicationService.markLastErrorViewed()
}
