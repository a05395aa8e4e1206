/*
 * Publishes each global app state by pushing it into an injected Rx subject, so that subject's
 * subscribers receive it.
 */
package com.lorvotix.seltarix.model.core

import com.lorvotix.seltarix.data.GlobalAppState

import io.reactivex.subjects.Subject

class GlobalAppStateNotificationServiceImpl(
        private val appStateSubject: Subject<GlobalAppState>
) : GlobalAppStateBroadcaster {
    override fun broadcastGlobalAppState(appState: GlobalAppState) {
        appStateSubject.onNext(appState)
    }
}
