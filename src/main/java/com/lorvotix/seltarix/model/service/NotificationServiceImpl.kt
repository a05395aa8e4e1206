/*
 * Routes each AppState given to broadcastAppState into one injected Subject and returns that same
 * Subject as the observable, so publishing and subscribing share a single stream.
 */
package com.lorvotix.seltarix.model.service

import com.lorvotix.seltarix.data.AppState
import io.reactivex.Observable
import io.reactivex.subjects.Subject

class NotificationServiceImpl(
    private val appStateSubject: Subject<AppState>
) : NotificationService, AppStateBroadcaster {

    override fun getAppStateObservable(): Observable<AppState> = appStateSubject

    override fun broadcastAppState(appState: AppState) {
        appStateSubject.onNext(appState)
    }
}
