/*
 * Runs after a source session connects: it publishes only when audio is requested, otherwise it
 * goes straight to the completion callback.
 */
package com.lorvotix.seltarix.data.service.opentok

import com.lorvotix.seltarix.data.service.session.SourceOpenTokSession

internal class ConnectSessionCallback(
    private val shouldPublishAudio: Boolean,
    private val session: SourceOpenTokSession,
    private val shouldPublishVideo: Boolean,
    private val onCompletionCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Video counts only when audio is published. With audio false and video true, no publisher
        // is attached and completion runs at once.
        if (shouldPublishAudio) {
            session.attachPublisher(shouldPublishVideo, onCompletionCallback)
        } else {
            onCompletionCallback.invoke()
        }
    }
}
