/*
 * Wraps one OpenTok Publisher and its camera controller, and is used only on the main thread.
 * runSuspend hands this object to a SignalTransport, whose join fills publisher and
 * cameraController and suspends until the attach callback resumes. unpublish clears both and, when
 * a stream exists, suspends until the detach callback resumes. reAttach runs the two in order and
 * restores the microphone state.
 */
package com.lorvotix.seltarix.rtc.integration

import app.core.CameraFocusController
import app.core.PublisherDetachCallback
import app.core.SignalTransport
import app.core.LoggerHolder.logger as globalLogger
import com.lorvotix.seltarix.core.utils.Preconditions.checkMainThread as uiAssertThread

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.SystemClock

import com.lorvotix.seltarix.rtc.integration.models.CameraPropertiesData
import com.opentok.android.Publisher

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Provides publisher-related actions.
 */
class SeltarixPublisher(
    val context: Context,
    val name: String,
    val videoEnabled: Boolean,
    val eventSink: StreamIdListener?,
) {
    /** Told the id of the published stream, and "" when it is gone. */
    fun interface StreamIdListener {
        fun onStreamId(streamId: String)
    }

    /**
     * Receives audio levels; setAudioPublishing(false) sends it 0, and unpublish then drops it.
     */
    var audioLevelCallback: ((Float) -> Unit)? = null
    /**
     * Filled by SignalTransport.join and set back to null by unpublish, so a second unpublish does
     * nothing.
     */
    var publisher: Publisher? = null
    var cameraController: CameraFocusController? = null
    var audioPublishing = false
        // Set through setAudioPublishing, whose name the property's own setter would take.
        private set
    var videoPublishing = false

    /**
     * Publishes to the given session.
     */
    suspend fun runSuspend(toSession: SignalTransport) {
        uiAssertThread()

        toSession.join(this)
    }

    internal fun switchCamera() {
        uiAssertThread()

        try {
            publisher?.cycleCamera()
            cameraController?.let {
                with(it.lock) {
                    // The lens facing read after cycleCamera picks the front or back state as
                    // current; that state's zoom is read before setZoom(1f) resets it, and is then
                    // passed to applyZoom.
                    current = if (it.getCameraCharacteristic(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                        front
                    } else back
                    val zoom = current.zoom
                    setZoom(1f)
                    it.applyZoom(zoom)
                }
            }
        } catch (e: Throwable) {
            // a failed camera switch is ignored
        }
    }

    suspend fun unpublish() {
        uiAssertThread()

        val localPublisher = publisher
        if (localPublisher != null) {
            // Runs while audioLevelCallback is still set, so the listener gets its final 0 before
            // it is cleared below.
            setAudioPublishing(false)
            uiAssertThread()


            if (videoEnabled) {
                if (localPublisher.publishVideo) {
                    localPublisher.publishVideo = false
                }
                videoPublishing = false
            }

            uiAssertThread()
            audioLevelCallback = null
            localPublisher.setAudioLevelListener(null)
            localPublisher.onPause()
            publisher = null
            cameraController = null
            // A publisher that never got a stream is not waited on; otherwise the call suspends
            // until PublisherDetachCallback resumes the continuation.
            if (localPublisher.stream != null) {
                suspendCancellableCoroutine { continuation ->
                    localPublisher.setPublisherListener(
                        PublisherDetachCallback(this, localPublisher, continuation)
                    )
                    localPublisher.session.unpublish(localPublisher)
                }
            }
        }
    }

    /**
     * With no controller the result is false, false, zoom 1 and max zoom 1. A reported max digital
     * zoom of 8 is clamped to 4, and 0.5 is raised to 1.
     */
    fun getCameraProperties() = cameraController.run {
        CameraPropertiesData(
            this?.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) != null,
            this?.getCameraCharacteristic(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT,
            this?.lock?.current?.zoom ?: 1f,
            this?.getCameraCharacteristic(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
                ?.coerceIn(1f, 4f) ?: 1f,
        )
    }

    suspend fun reAttach(toSession: SignalTransport) {
        uiAssertThread()

        // Captured first because unpublish turns audio off; the saved state is applied to the new
        // publisher.
        val publishAudio = audioPublishing

        // The detach wait finishes before join builds the replacement publisher.
        unpublish()
        runSuspend(toSession)
        setAudioPublishing(publishAudio)
    }

    fun setAudioPublishing(enabled: Boolean) {
        uiAssertThread()
        // With no publisher, null never equals enabled, so the log line is written and the safe
        // call does nothing, yet audioPublishing still records the wanted state.
        if (publisher?.publishAudio != enabled) {
            globalLogger.d("[jdoe][mic-timing] t=${SystemClock.elapsedRealtime()} OpenTok Publisher.publishAudio=$enabled")
            publisher?.setPublishAudio(enabled)
        }
        audioPublishing = enabled
        //reset audio level instantly after muting
        if (!enabled) audioLevelCallback?.invoke(0f)
    }
}
