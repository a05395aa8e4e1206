/*
 * Wraps one OpenTok Subscriber so callers can read its stream and turn its audio and video on or
 * off. It also exposes stream events as Kotlin Flows. Every read and write checks that it runs on
 * the main thread. Each flow getter builds a new cold callbackFlow that installs its listener when
 * collected and sets that listener back to null when collection ends. Collectors of the same flow
 * therefore share one listener slot on the subscriber.
 */
package com.lorvotix.seltarix.rtc.integration

import com.lorvotix.seltarix.core.utils.Preconditions
import com.lorvotix.seltarix.core.utils.roundToTwoDecimals
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription
import com.lorvotix.seltarix.rtc.integration.models.VideoStatus
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.sample

class SeltarixStreamSubscriber internal constructor(
    internal val subscriber: Subscriber,
    val sessionId: String,
    val localOnly: Boolean
) {
    /**
     * Read once at construction; the description getter reuses this value instead of reading the
     * stream again.
     */
    val streamId: String = subscriber.stream.streamId

    val streamDescription: StreamDescription
        get() {
            // Checks that the caller is on the main thread before touching the stream.
            Preconditions.checkMainThread()
            return subscriber.stream.run {
                StreamDescription(
                    streamId = this@SeltarixStreamSubscriber.streamId,
                    streamName = name,
                    hasAudio = hasAudio(),
                    hasVideo = hasVideo(),
                    view = subscriber.view
                )
            }
        }

    /**
     * Emits true or false each time the remote side enables or disables audio. Reconnect and
     * disconnect events are ignored.
     */
    val audioEnabledFlow: Flow<Boolean>
        get() = callbackFlow {
            // This runs inside the flow builder, so the thread check applies to the collector's
            // context: the flow must be collected on the main thread.
            Preconditions.checkMainThread()
            subscriber.setStreamListener(object : SubscriberKit.StreamListener {
                override fun onDisconnected(subscriberKit: SubscriberKit) = Unit
                override fun onAudioEnabled(subscriberKit: SubscriberKit) {
                    trySend(true)
                }

                override fun onReconnected(subscriberKit: SubscriberKit) = Unit
                override fun onAudioDisabled(subscriberKit: SubscriberKit) {
                    trySend(false)
                }
            })
            // Clearing the listener when collection ends also removes a listener that another
            // active collector installed.
            awaitClose { subscriber.setStreamListener(null) }
        }

    /**
     * Splits enable and disable events by reason so the UI can tell a viewer choice from a
     * streamer choice.
     */
    val videoStatusFlow: Flow<VideoStatus>
        get() = callbackFlow {
            Preconditions.checkMainThread()
            subscriber.setVideoListener(object : SubscriberKit.VideoListener {
                override fun onVideoDisabled(kit: SubscriberKit, name: String) {
                    // Only the two reason strings below produce a status; any other reason is
                    // dropped without an emission.
                    when (name) {
                        "subscribeToVideo" -> {
                            VideoStatus.DisabledByViewer(kit.stream.name)
                                .also { trySend(it) }
                        }

                        "publishVideo" -> {
                            // collapsed reads the subscriber's current subscribeToVideo value at
                            // the moment the event fires.
                            VideoStatus.DisabledByStreamer(
                                streamName = kit.stream.name,
                                collapsed = kit.subscribeToVideo
                            ).also { trySend(it) }
                        }
                    }
                }

                override fun onVideoEnabled(kit: SubscriberKit, name: String) {
                    when (name) {
                        "subscribeToVideo" -> {
                            VideoStatus.EnabledByViewer(kit.stream.name)
                                .also { trySend(it) }
                        }

                        "publishVideo" -> {
                            VideoStatus.EnabledByStreamer(
                                streamName = kit.stream.name,
                                collapsed = kit.subscribeToVideo
                            ).also { trySend(it) }
                        }
                    }
                }

                override fun onVideoDisableWarning(kit: SubscriberKit) = Unit
                override fun onVideoDisableWarningLifted(kit: SubscriberKit) = Unit
                override fun onVideoDataReceived(kit: SubscriberKit) = Unit
            })
            awaitClose { subscriber.setVideoListener(null) }
        }

    /**
     * Negative levels are clamped to zero before rounding, so -0.2 becomes 0.0.
     */
    val audioLevelFlow: Flow<Float>
        get() = callbackFlow {
            Preconditions.checkMainThread()
            subscriber.setAudioLevelListener { _, level ->
                trySend(level.coerceAtLeast(0.0f).roundToTwoDecimals())
            }
            awaitClose { subscriber.setAudioLevelListener(null) }
        }.distinctUntilChanged().sample(100)

    fun hasAudio(): Boolean {
        Preconditions.checkMainThread()
        return subscriber.stream.hasAudio()
    }

    fun hasVideo(): Boolean {
        Preconditions.checkMainThread()
        return subscriber.stream.hasVideo()
    }

    fun setVideoScale(collapsed: Boolean) {
        Preconditions.checkMainThread()
        VideoScaleHelper.apply(subscriber, VideoRendererScale.fromBoolean(collapsed))
    }

    fun isAudioSubscribed(): Boolean {
        Preconditions.checkMainThread()
        return subscriber.subscribeToAudio
    }

    fun setAudioSubscribed(subscribe: Boolean) {
        Preconditions.checkMainThread()
        // Writes only when the value differs, so repeated calls with the same flag leave the
        // subscriber untouched.
        if (subscriber.subscribeToAudio != subscribe) {
            subscriber.subscribeToAudio = subscribe
        }
    }

    fun setVideoSubscribed(subscribe: Boolean) {
        Preconditions.checkMainThread()
        if (subscriber.subscribeToVideo != subscribe) {
            subscriber.subscribeToVideo = subscribe
        }
    }
}
