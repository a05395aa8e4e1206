/*
 * Finishes the interpreter side of a connection after the delayed audio output update. If the
 * interpreter session has no publisher yet, it connects that session to the current aux session,
 * attaches a publisher and then turns audio publishing off. If a publisher is already attached, it
 * only ends the transition.
 */
package com.lorvotix.seltarix.data.service.opentok

import com.lorvotix.seltarix.common.android.extension.announceConnectedToSession
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.service.session.BaseInOutOpenTokSession

internal class ConnectForInterpreterCallback(
    private val outer: OpenTokServiceImpl
) : () -> Unit {
    override fun invoke() {
        outer.doDelayedAudioOutputUpdate()
        // When interpreterOpenTokSession is null, nothing further happens and transitionState
        // keeps its current value.
        outer.interpreterOpenTokSession?.let { session ->
            if (!session.isPublisherAttached) {
                // The aux session is read once here, so connect uses the value current at this
                // moment.
                val auxSession = outer.preferenceBean.currentAuxSession
                // The handler is set before connect so it is already in place when the connection
                // completes. The connected session must be a BaseInOutOpenTokSession, or the cast
                // throws.
                session.doOnConnected = { connectedSession ->
                    outer.announceConnectedToSession()
                    (connectedSession as BaseInOutOpenTokSession).attachPublisher {
                        outer.transitionState = TransitionState.NONE
                        connectedSession.audioPublishing = false
                    }
                }
                session.connect(
                    auxSession.id,
                    auxSession.tokBoxInfo.sessionId,
                    auxSession.tokBoxInfo.sessionToken
                )
            } else {
                outer.transitionState = TransitionState.NONE
            }
        }
    }
}
