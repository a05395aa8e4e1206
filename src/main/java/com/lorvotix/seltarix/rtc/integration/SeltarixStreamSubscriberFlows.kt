@file:JvmName("SeltarixStreamSubscriberFlows")

package com.lorvotix.seltarix.rtc.integration

import com.lorvotix.seltarix.core.utils.Preconditions
import com.lorvotix.seltarix.rtc.integration.models.VideoStatus
import com.opentok.android.SubscriberKit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample
import kotlin.math.round

// The flows of SeltarixStreamSubscriber (the Java class names their compiler-generated lambdas),
// as its Kotlin copy SeltarixStreamSubscriber.kt writes them.

/**
 * Negative levels clamp to 0 and values round to two decimals, e.g. 0.1234 becomes 0.12.
 * Repeats are dropped, then at most the latest level is emitted every 100 ms.
 */
fun audioLevelFlow(owner: SeltarixStreamSubscriber): Flow<Float> = callbackFlow {
    Preconditions.checkMainThread()
    owner.subscriber.setAudioLevelListener { _, level ->
        trySend(level.coerceAtLeast(0.0f).roundToTwoDecimals())
    }
    awaitClose { owner.subscriber.setAudioLevelListener(null) }
}.distinctUntilChanged().sample(100)

fun videoStatusFlow(owner: SeltarixStreamSubscriber): Flow<VideoStatus> = callbackFlow {
    // This runs when collection starts, so the flow must be collected on the main thread.
    Preconditions.checkMainThread()
    owner.subscriber.setVideoListener(object : SubscriberKit.VideoListener {
        override fun onVideoDisabled(kit: SubscriberKit, name: String) {
            // Reasons other than these two names emit nothing.
            when (name) {
                "subscribeToVideo" -> trySend(VideoStatus.DisabledByViewer(kit.stream.name))
                // collapsed carries whether the viewer is still subscribed to video when the
                // streamer turns it off.
                "publishVideo" -> trySend(VideoStatus.DisabledByStreamer(kit.stream.name, kit.subscribeToVideo))
            }
        }

        override fun onVideoEnabled(kit: SubscriberKit, name: String) {
            when (name) {
                "subscribeToVideo" -> trySend(VideoStatus.EnabledByViewer(kit.stream.name))
                "publishVideo" -> trySend(VideoStatus.EnabledByStreamer(kit.stream.name, kit.subscribeToVideo))
            }
        }

        override fun onVideoDisableWarning(kit: SubscriberKit) = Unit
        override fun onVideoDisableWarningLifted(kit: SubscriberKit) = Unit
        override fun onVideoDataReceived(kit: SubscriberKit) = Unit
    })
    awaitClose { owner.subscriber.setVideoListener(null) }
}

// core.utils has no roundToTwoDecimals yet: inlined here.
private fun Float.roundToTwoDecimals(): Float = round(this * 100f) / 100f
