/*
 * After the delayed audio output update, gives the source session a publisher with no audio or
 * video if it lacks one. It then switches from the floor session to the current main session,
 * announcing only when those two are equal.
 */
package com.lorvotix.seltarix.data.service.opentok

import com.lorvotix.seltarix.common.android.extension.announceConnectedToSession
import com.lorvotix.seltarix.data.view.SeltarixSession

internal class ConnectForSpeakerCallback(
    private val outer: OpenTokServiceImpl,
    private val floorSession: SeltarixSession
) : () -> Unit {
    override fun invoke() {
        outer.doDelayedAudioOutputUpdate()
        // When a publisher is already attached, no session change or announcement happens.
        if (!outer.sourceOpenTokSession.isPublisherAttached) {
            outer.sourceOpenTokSession.attachPublisherWithOutAudioOrVideo {
                outer.changeSession(floorSession, outer.preferenceBean.currentMainSession)
                // currentMainSession is read again after changeSession, so the comparison sees any
                // value that call stored.
                if (floorSession == outer.preferenceBean.currentMainSession) {
                    outer.announceConnectedToSession()
                }
            }
        }
    }
}
