/*
 * Turns disconnecting the OpenTok service into a Completable that completes once a later app state
 * is read as disconnected. The listener is attached before disconnect is requested so the
 * resulting change is seen. Unlike ConnectService, it skips the first emission, so a replayed
 * current state can't complete the command on its own.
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

class DisconnectCommand(
    private val notificationService: NotificationService,
    private val appStateInterpreter: AppStateInterpreter
) {
    private var disconnectCompletableEmitter: CompletableEmitter? = null
    private var appStateDisposable: Disposable? = null

    fun execute(service: OpenTokService): Completable {
        return Completable.create { emitter ->
            disconnectCompletableEmitter = emitter
            appStateDisposable = notificationService.appStateObservable
                .skip(1)
                .subscribeAndHideError { checkIfCommandCompleted(it) }
            service.disconnect(true)
        }
    }

    /**
     * This completes on the first state after the skipped one that reads as disconnected, then
     * disposes the subscription; other states leave the Completable pending.
     */
    internal fun checkIfCommandCompleted(newState: AppState) {
        if (appStateInterpreter.isCommunicationServiceDisconnected(newState)) {
            disconnectCompletableEmitter?.onComplete()
            appStateDisposable?.dispose()
        }
    }
}
