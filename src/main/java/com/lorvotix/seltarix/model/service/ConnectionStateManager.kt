/*
 * Brings outgoing video publishing in line with the target flag: it reads one app state snapshot,
 * compares the target's videoEnabled with whether that snapshot shows video publishing, and runs
 * the matching enable or disable use case only if they differ and no transition is under way.
 */
package com.lorvotix.seltarix.model.service

import com.lorvotix.seltarix.data.TargetState
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.model.core.usecase.DisableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.usecase.EnableOutgoingVideoUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter

class ConnectionStateManager(
    private val targetState: TargetState,
    private val notificationService: NotificationService,
    private val appStateInterpreter: AppStateInterpreter,
    private val enableOutgoingVideoUseCase: EnableOutgoingVideoUseCase,
    private val disableOutgoingVideoUseCase: DisableOutgoingVideoUseCase
) {
    /**
     * Приводит публикацию видео к целевому состоянию, если нет активного перехода
     */
    fun reconsiderActualConnectionState() {
        // Blocks the calling thread until the first state is emitted.
        val appState = notificationService.getAppStateObservable().take(1).blockingSingle()

        val videoStateMatches = targetState.videoEnabled == appStateInterpreter
            .isCommunicationServiceVideoPublishing(appState)

        val noTransition = appState.transitionState == TransitionState.NONE

        // For example, if the target is true, nothing is publishing and the transition is NONE,
        // video is enabled; if any transition is pending, nothing is done.
        if (!videoStateMatches && noTransition) {
            when (targetState.videoEnabled) {
                true -> enableOutgoingVideoUseCase.execute()
                false -> disableOutgoingVideoUseCase.execute()
            }
        }
    }
}
