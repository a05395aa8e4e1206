/*
 * Runs once an interpreter session has reconnected. It tracks the session as started when audio
 * will be published and attaches a publisher. Then it restores the audio publishing flag,
 * announces the connection and ends the transition.
 */
package com.lorvotix.seltarix.data.service.opentok

import com.lorvotix.seltarix.common.android.extension.announceConnectedToSession
import com.lorvotix.seltarix.data.TransitionState
import com.lorvotix.seltarix.data.service.session.BaseInOutOpenTokSession
import com.lorvotix.seltarix.data.service.session.BaseOpenTokSession

internal class ReconnectInterpreterSessionCallback(
    private val outer: OpenTokServiceImpl,
    private val isAudioPublishing: Boolean
) : (BaseOpenTokSession) -> Unit {
    override fun invoke(session: BaseOpenTokSession) {
        if (isAudioPublishing) {
            outer.trackSessionStarted(session.sessionId)
        }
        (session as BaseInOutOpenTokSession).attachPublisher {
            session.audioPublishing = isAudioPublishing
            outer.announceConnectedToSession()
            outer.transitionState = TransitionState.NONE
        }
    }
}
