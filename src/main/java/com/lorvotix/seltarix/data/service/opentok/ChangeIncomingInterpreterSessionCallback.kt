/*
 * Moves the source session onto another session. It records the old session as finished,
 * reattaches the parameter-change listeners, and reconnects. On completion it clears the
 * transition state, then runs the delayed audio output update.
 */
package com.lorvotix.seltarix.data.service.opentok

import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.view.SeltarixSession

internal class ChangeIncomingInterpreterSessionCallback(
    private val outer: OpenTokServiceImpl,
    private val toSession: SeltarixSession
) : () -> Unit {
    override fun invoke() {
        // The finish is tracked with the session ID the source session holds before connectSession
        // runs.
        outer.trackSessionFinished(outer.sourceOpenTokSession.sessionId)
        outer.setSessionParamsChangeListeners(outer.sourceOpenTokSession)
        outer.connectSession(
            outer.sourceOpenTokSession,
            toSession,
            false,
            false,
            true) {
            outer.transitionState = TransitionState.NONE
            outer.doDelayedAudioOutputUpdate()
        }
    }
}
