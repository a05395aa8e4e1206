/*
 * Toggles audio output, and connects first when there is no connection.
 */
package com.lorvotix.seltarix.model.core.usecase

import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.model.service.CommunicationService

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class ToggleAudioOutputUseCase(
    private val communicationService: CommunicationService
) {
    
    fun toggleAudioOutput() {
        // Blocks the calling thread until the connection state is available.
        val isConnected = communicationService.connected.blockingGet()
        
        if (isConnected) {
            communicationService.toggleAudioOutput()
        } else {
            // After connect completes, it waits 1000 ms and then toggles on the Android main
            // thread.
            communicationService.connect()
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeAndHideError {
                    communicationService.toggleAudioOutput()
                }
        }
    }
}
