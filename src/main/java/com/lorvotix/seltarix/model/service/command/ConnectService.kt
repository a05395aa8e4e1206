/*
 * Turns connecting the OpenTok service into a Completable that completes once the app state is
 * read as connected. On subscribe it stores the emitter and listens to every app state, with no
 * skip. It then calls connect, so a state that already counts as connected can complete the
 * command before connect runs.
 */
package com.lorvotix.seltarix.model.service.command

import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.service.opentok.OpenTokService
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.NotificationService

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.disposables.Disposable

class ConnectService(
    private val notificationService: NotificationService,
    private val appStateInterpreter: AppStateInterpreter
) {
    private var connectCompletableEmitter: CompletableEmitter? = null
    private var appStateDisposable: Disposable? = null

    fun connect(service: OpenTokService): Completable {
        return Completable.create { emitter ->
            connectCompletableEmitter = emitter
            appStateDisposable = notificationService.appStateObservable.subscribeAndHideError {
                checkIfCommandCompleted(it)
            }
            // If the first state completes the command synchronously, the dispose inside
            // checkIfCommandCompleted runs before appStateDisposable is assigned, so the emitter
            // is already disposed and the subscription is released here instead.
            if (emitter.isDisposed) {
                appStateDisposable?.dispose()
            }
            service.connect()
        }
    }

    /**
     * This completes on the first connected state, then stops listening.
     */
    internal fun checkIfCommandCompleted(newState: AppState) {
        if (appStateInterpreter.isCommunicationServiceConnected(newState)) {
            connectCompletableEmitter?.onComplete()
            appStateDisposable?.dispose()
        }
    }
}
