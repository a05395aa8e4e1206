/*
 * Forwards audio levels of a session to two callbacks: incoming levels come from a listener
 * attached to each subscriber passed to onConnected, after the base setup runs, and outgoing
 * levels arrive through the base class's outgoingAudioLevelUpdated hook.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context
import com.opentok.android.SubscriberKit

class InterpreterOpenTokSession(
    context: Context,
    openTokApiKey: String,
    private val incomingAudioLevelListener: (Float) -> Unit,
    private val outgoingAudioLevelListener: (Float) -> Unit,
) : BaseInOutOpenTokSession(
    context = context,
    openTokApiKey = openTokApiKey,
) {
    override fun onConnected(subscriberKit: SubscriberKit) {
        super.onConnected(subscriberKit)
        subscriberKit.setAudioLevelListener(object : SubscriberKit.AudioLevelListener {
            override fun onAudioLevelUpdated(subscriberKit: SubscriberKit, audioLevel: Float) {
                incomingAudioLevelListener(audioLevel)
            }
        })
    }

    override fun outgoingAudioLevelUpdated(audioLevel: Float) {
        outgoingAudioLevelListener(audioLevel)
    }
}
