/*
 * Adds optional reporting of incoming audio levels to the base session: when a callback was given,
 * a level listener is attached to the subscriber on connect, and on disconnect any listener on
 * that subscriber is cleared.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context
import com.opentok.android.SubscriberKit

class SpeakerOpenTokSession(
    context: Context,
    openTokApiKey: String,
    private val incomingAudioLevelListener: ((Float) -> Unit)? = null,
) : BaseInOpenTokSession(
    context = context,
    openTokApiKey = openTokApiKey,
) {
    override fun onConnected(subscriberKit: SubscriberKit) {
        super.onConnected(subscriberKit)
        // With no callback, no listener is installed, so incoming levels go unobserved.
        if (incomingAudioLevelListener != null) {
            subscriberKit.setAudioLevelListener(object : SubscriberKit.AudioLevelListener {
                override fun onAudioLevelUpdated(subscriberKit: SubscriberKit, audioLevel: Float) {
                    incomingAudioLevelListener.invoke(audioLevel)
                }
            })
        }
    }

    override fun onDisconnected(subscriberKit: SubscriberKit) {
        subscriberKit.setAudioLevelListener(null)
    }
}
