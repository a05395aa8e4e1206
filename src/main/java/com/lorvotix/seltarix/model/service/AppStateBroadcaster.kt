package com.lorvotix.seltarix.model.service

import com.lorvotix.seltarix.data.AppState

/**
 * Receives every combined AppState that AppStateObserver produces.
 */
interface AppStateBroadcaster {
    /**
     * @param appState event dispatched by [AppStateObserver]
     */
    fun broadcastAppState(appState: AppState)
}
