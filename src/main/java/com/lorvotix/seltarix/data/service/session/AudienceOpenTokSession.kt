/*
 * Adds an optional audio level callback to the receive-only session. Each subscriber that connects
 * forwards its level readings to the listener given at construction. A subscriber that disconnects
 * has its level listener removed.
 */
package com.lorvotix.seltarix.data.service.session

import android.content.Context

import com.opentok.android.SubscriberKit

class AudienceOpenTokSession(
        context: Context, openTokApiKey: String, private val audioLevelListener: ((Float) -> Unit)? = null
): BaseInOpenTokSession(context, openTokApiKey) {

    override fun onConnected(subscriberKit: SubscriberKit) {
        super.onConnected(subscriberKit)
        // Without a listener, no level callback is registered on the subscriber.
        if (audioLevelListener != null) {
            subscriberKit.setAudioLevelListener(object : SubscriberKit.AudioLevelListener {
                override fun onAudioLevelUpdated(subscriber: SubscriberKit?, level: Float) {
                    audioLevelListener.invoke(level)
                }
            })
        }
    }

    override fun onDisconnected(subscriberKit: SubscriberKit) {
        subscriberKit.setAudioLevelListener(null)
    }

}
