package com.lorvotix.seltarix.model.service

import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.PreferenceBean
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * Observes preferences and service state changes and dispatches
 * the combined [AppState] using [appStateBroadcaster]
 */
class AppStateObserver constructor(
    private val communicationService: CommunicationService,
    private val preferenceBean: PreferenceBean,
    private val appStateBroadcaster: AppStateBroadcaster
) {
    private var appStateDisposable: Disposable? = null

    /**
     * Subscribe to the external event source and start receiving events
     */
    fun startObservation() {
        // Prevents a second subscription when called again. combineLatest emits only after both
        // sources have emitted once, and then on every change of either.
        if (appStateDisposable == null) {
            appStateDisposable =
                Observable.combineLatest(
                    preferenceBean.stateObservable,
                    communicationService.serviceState,
                    BiFunction<PreferenceState, ServiceState, AppState> { t1, t2 ->
                        AppState(t1, t2)
                    }
                ).subscribe { appStateBroadcaster.broadcastAppState(it) }
        }
    }

    /**
     * Unsubscribe from the external event source
     */
    fun stopObservation() {
        // The reference is cleared after disposal, so startObservation can subscribe again.
        appStateDisposable?.dispose()
        appStateDisposable = null
    }
}
