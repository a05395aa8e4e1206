/*
 * Wraps an OpenTok Publisher so a session can start and stop sending local camera and microphone,
 * with results reported through callbacks. enable builds a fresh capturer and Publisher, attaches
 * the listeners and publishes. Its completion callback waits for onStreamCreated. disable stores
 * its callback and unpublishes, and onStreamDestroyed clears every reference before invoking it.
 * The camera id is tracked from the capturer and from camera-change events. Errors clear it and
 * are forwarded to onErrorCallback. Each pending completion callback runs at most once, because it
 * is set to null after it is invoked.
 */
package com.lorvotix.seltarix.data.service

import android.content.Context
import android.view.View
import com.lorvotix.seltarix.R
import com.lorvotix.seltarix.data.misc.CustomVideoCapturer
import com.lorvotix.seltarix.data.service.session.SourceOpenTokSession
import com.opentok.android.SeltarixTextureViewRenderer
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream

class DefaultPublisher(
    private val context: Context,
    private val session: Session,
    private val streamRenderer: SeltarixTextureViewRenderer,
    private val userName: String?,
    private val audioLevelListener: PublisherKit.AudioLevelListener,
    private val onErrorCallback: (OpentokError) -> Unit
) : SourceOpenTokSession.Publisher {

    private val publisherListener: PublisherKit.PublisherListener =
        object : PublisherKit.PublisherListener {

            override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
                // onStreamPresent runs before the enable completion callback. Nulling the callback
                // keeps a later stream creation from running it again.
                onStreamPresent?.invoke()
                enableOnCompletionCallback?.invoke(this@DefaultPublisher)
                enableOnCompletionCallback = null
            }

            override fun onStreamDestroyed(publisherKit: PublisherKit, stream: Stream) {
                // After this, view throws, name() returns an empty string and the zoom queries
                // return their defaults until enable is called again.
                publisher = null
                activeCameraId = null
                videoCapturer = null
                _enabled = false
                onStreamDropped?.invoke()
                disableOnCompletionCallback?.invoke()
                disableOnCompletionCallback = null
            }

            override fun onError(publisherKit: PublisherKit, error: OpentokError) {
                // The publisher is kept, but activeCameraId() reports -1 until the camera index is
                // read again.
                activeCameraId = null
                onErrorCallback.invoke(error)
            }
        }

    private val cameraListener: Publisher.CameraListener =
        object : Publisher.CameraListener {

            override fun onCameraChanged(publisher: Publisher, newCameraId: Int) {
                // The new id comes only from this event, so the cycleCamera completion waits here
                // instead of running in cycleCamera itself.
                activeCameraId = newCameraId
                cycleCameraOnCompletionCallback?.invoke()
                cycleCameraOnCompletionCallback = null
            }

            override fun onCameraError(publisher: Publisher, error: OpentokError) {
                activeCameraId = null
                onErrorCallback.invoke(error)
            }
        }

    /**
     * Uses !!, so reading this before enable or after the stream is destroyed throws
     * NullPointerException.
     */
    override val view: View
        get() = publisher!!.view

    private var publisher: Publisher? = null
    private var videoCapturer: CustomVideoCapturer? = null

    private var activeCameraId: Int? = null

    /**
     * Only one pending callback is held per kind. A second call made before the SDK event replaces
     * the first, so the first one never runs.
     */
    private var enableOnCompletionCallback: ((SourceOpenTokSession.Publisher) -> Unit)? = null
    private var disableOnCompletionCallback: (() -> Unit)? = null
    private var cycleCameraOnCompletionCallback: (() -> Unit)? = null

    /**
     * Set to true as soon as publish is requested, not when the stream is created. It is cleared
     * both by disable and by onStreamDestroyed.
     */
    private var _enabled = false
    val enabled: Boolean
        get() = _enabled

    var onStreamPresent: (() -> Unit)? = null
    var onStreamDropped: (() -> Unit)? = null

    override fun name(): String = publisher?.name ?: ""

    override fun enable(audioEnabled: Boolean, videoEnabled: Boolean,
                        doOnCompletion: (SourceOpenTokSession.Publisher) -> Unit) {
        enableOnCompletionCallback = doOnCompletion

        // Each enable creates a new capturer and Publisher and replaces the earlier references.
        videoCapturer = CustomVideoCapturer(
            context,
            Publisher.CameraCaptureResolution.MEDIUM,
            Publisher.CameraCaptureFrameRate.FPS_30
        )
        // The display name is formatted from a string resource, with a null userName passed as an
        // empty string.
        publisher = Publisher.Builder(context)
            .name(context.getString(R.string.publisher_name, userName.orEmpty()))
            .audioTrack(audioEnabled)
            .videoTrack(videoEnabled)
            .capturer(videoCapturer)
            .renderer(streamRenderer)
            .build()
            .apply {
                setPublisherListener(this@DefaultPublisher.publisherListener)
                setCameraListener(this@DefaultPublisher.cameraListener)
                setAudioLevelListener(this@DefaultPublisher.audioLevelListener)
            }

        // With video off, the camera id keeps its earlier value. enableVideo reads it later.
        if (videoEnabled) {
            updateCameraIndex()
        }

        // Publishing completes asynchronously, and enableOnCompletionCallback fires from
        // onStreamCreated.
        session.publish(publisher)
        _enabled = true
    }

    override fun disable(doOnCompletion: () -> Unit) {
        disableOnCompletionCallback = doOnCompletion
        // The completion callback fires later from onStreamDestroyed, which also resets the
        // publisher state.
        session.unpublish(publisher)
        _enabled = false
    }

    override fun enableAudio() {
        publisher?.publishAudio = true
        publisher?.setAudioLevelListener(audioLevelListener)
    }

    override fun disableAudio() {
        // The level listener is detached before muting, so no audio-level reports arrive while
        // audio is off; enableAudio reattaches it.
        publisher?.setAudioLevelListener(null)
        publisher?.publishAudio = false
    }

    override fun enableVideo() {
        publisher?.publishVideo = true
        updateCameraIndex()
    }

    override fun disableVideo() {
        publisher?.publishVideo = false
        // Cleared so that activeCameraId() returns -1 while video is off.
        activeCameraId = null
    }

    override fun pauseCapturer() {
        publisher?.capturer?.onPause()
    }

    override fun resumeCapturer() {
        publisher?.capturer?.onResume()
    }

    /**
     * Without a capturer, the zoom queries fall back to false or 0 and applyScaleFactor does
     * nothing.
     */
    override fun zoomSupported(): Boolean = videoCapturer?.zoomSupported() ?: false

    override fun zoomFactor(): Float = videoCapturer?.zoomFactor() ?: 0f

    override fun maxZoomFactor(): Float = videoCapturer?.maxZoomFactor() ?: 0f

    override fun maxZoomLevel(): Int = videoCapturer?.maxZoomLevel() ?: 0

    override fun applyScaleFactor(scaleFactor: Float) = videoCapturer?.applyScaleFactor(scaleFactor) ?: Unit

    override fun audioEnabled(): Boolean = publisher?.publishAudio ?: false

    override fun videoEnabled(): Boolean = publisher?.publishVideo ?: false

    override fun cycleCamera(onCompletionCallback: () -> Unit) {
        cycleCameraOnCompletionCallback = onCompletionCallback
        // The completion callback waits for onCameraChanged. If there is no publisher, nothing is
        // cycled and the callback stays pending.
        publisher?.cycleCamera()
    }
    /**
     * -1 means that no camera is currently known.
     */
    override fun activeCameraId(): Int = activeCameraId ?: -1

    private fun updateCameraIndex() {
        // Yields null unless the publisher's capturer is a CustomVideoCapturer.
        activeCameraId = (publisher?.capturer as? CustomVideoCapturer)?.cameraIndex
    }

    /**
     * Both tracks must be published. For example, audio on with video off gives false.
     */
    override fun isActive(): Boolean = audioEnabled() && videoEnabled()

    override fun setZoom() {}
}
