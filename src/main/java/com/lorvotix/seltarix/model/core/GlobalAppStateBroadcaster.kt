/*
 * Defines how a new global application state is published to listeners.
 */
package com.lorvotix.seltarix.model.core

import com.lorvotix.seltarix.data.GlobalAppState

interface GlobalAppStateBroadcaster {
    fun broadcastGlobalAppState(appState: GlobalAppState)
}
