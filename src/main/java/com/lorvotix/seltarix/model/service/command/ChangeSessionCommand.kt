/*
 * Wraps a session switch in a Completable that completes only once the app state shows the switch
 * applied. On subscribe, execute records the target session and direction and snapshots the
 * current state with the affected channel rolled back to the previous session. It then listens for
 * later states and asks the OpenTok service to switch either the main or the auxiliary session.
 * Each later state is compared with the snapshot, and completion needs only the affected channel
 * to have moved to the target while the other tracked fields stay equal. The progress is kept in
 * fields, so a later execute overwrites what an earlier pending one is checking.
 */
package com.lorvotix.seltarix.model.service.command

import com.lorvotix.seltarix.common.android.extension.subscribeAndHideError
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.data.service.opentok.OpenTokService
import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.model.service.NotificationService

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.disposables.Disposable

class ChangeSessionCommand(private val notificationService: NotificationService) {
    private var changeCompletableEmitter: CompletableEmitter? = null
    private var streamDirection: StreamDirection? = null
    private var targetSession: SeltarixSession? = null
    private var beforeAppState: AppState? = null
    private var appStateDisposable: Disposable? = null

    fun execute(
        service: OpenTokService,
        prevSession: SeltarixSession,
        newSession: SeltarixSession,
        streamDirection: StreamDirection
    ): Completable {
        return Completable.create { emitter ->
            changeCompletableEmitter = emitter
            targetSession = newSession
            this.streamDirection = streamDirection
            // take(1) with blockingSingle blocks the subscribing thread until the observable emits
            // once, and uses that emission as the current state.
            val state = notificationService.appStateObservable.take(1).blockingSingle()
            // Snapshot of the state as it was before the change, with the affected channel set to the previous session
            beforeAppState = state.copy(
                firstChannelSession = if (streamDirection == StreamDirection.INCOMING) prevSession else state.firstChannelSession,
                secondChannelSession = if (streamDirection == StreamDirection.OUTGOING) prevSession else state.secondChannelSession
            )
            // This subscribes before the service call, so a state emitted while the switch runs is
            // not missed; if the observable replays its latest state, skip(1) keeps that
            // already-snapshotted state from being checked.
            appStateDisposable = notificationService.appStateObservable
                .skip(1)
                .subscribeAndHideError(::checkIfCommandCompleted)
            // INCOMING switches the main session and is later checked on firstChannelSession;
            // OUTGOING switches the auxiliary session and is checked on secondChannelSession.
            when (streamDirection) {
                StreamDirection.INCOMING -> service.changeSession(prevSession, newSession)
                StreamDirection.OUTGOING -> service.changeAuxSession(prevSession, newSession)
            }
        }
    }

    internal fun checkIfCommandCompleted(newState: AppState) {
        // This returns quietly if it is called before execute has set the fields.
        val streamDirection = streamDirection ?: return
        val oldState = beforeAppState ?: return
        // States that don't match are ignored, so the Completable stays pending until a matching
        // state arrives; nothing here times out.
        if (isSessionChanged(oldState, newState, streamDirection, targetSession)) {
            changeCompletableEmitter?.onComplete()
            appStateDisposable?.dispose()
        }
    }

    private fun isSessionChanged(
        oldState: AppState, newState: AppState,
        streamDirection: StreamDirection,
        targetSession: SeltarixSession?
    ): Boolean {
        // Example: INCOMING, snapshot first=A and second=X, target B. A new state with first=B,
        // second=X and equal other fields gives true; second=Y or first=C gives false.
        return isStateEqualBesideSession(oldState, newState, streamDirection)
                && when (streamDirection) {
            StreamDirection.INCOMING -> newState.firstChannelSession == targetSession
            StreamDirection.OUTGOING -> newState.secondChannelSession == targetSession
        }
    }

    private fun isStateEqualBesideSession(
        oldState: AppState,
        newState: AppState,
        streamDirection: StreamDirection
    ): Boolean {
        // Because AppState supports copy, != compares it field by field, so a state identical to
        // the snapshot is rejected; AppState fields not listed below may differ freely.
        return oldState != newState
                && oldState.userRole == newState.userRole
                && oldState.langCount == newState.langCount
                && oldState.sourceLanguageExist == newState.sourceLanguageExist
                && oldState.firstChannelAudioConnection == newState.firstChannelAudioConnection
                && oldState.firstChannelVideoConnection == newState.firstChannelVideoConnection
                && oldState.secondChannelAudioConnection == newState.secondChannelAudioConnection
                && oldState.secondChannelVideoConnection == newState.secondChannelVideoConnection
                && oldState.transitionState == newState.transitionState
                && oldState.audioOutputTarget == newState.audioOutputTarget
                && compare(oldState, newState, streamDirection)
    }

    private fun compare(
        oldState: AppState,
        newState: AppState,
        streamDirection: StreamDirection
    ): Boolean {
        return when (streamDirection) {
            StreamDirection.INCOMING -> {
                // Either branch requires the second channel session to be unchanged, with null
                // staying null, and the first channel session to differ.
                if (oldState.secondChannelSession != null) {
                    oldState.secondChannelSession == newState.secondChannelSession && oldState.firstChannelSession != newState.firstChannelSession
                } else {
                    newState.secondChannelSession == null && oldState.firstChannelSession != newState.firstChannelSession
                }
            }
            StreamDirection.OUTGOING -> {
                // OUTGOING requires the main channel to be untouched and only the auxiliary
                // channel to change.
                oldState.firstChannelSession == newState.firstChannelSession && oldState.secondChannelSession != newState.secondChannelSession
            }
        }
    }
}
