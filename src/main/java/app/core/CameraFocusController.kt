/*
 * Reads the private camera state of an OpenTok BaseVideoCapturer through reflection and uses it to
 * zoom by re-issuing the capturer's repeating capture request with a centered crop region. Camera
 * characteristics are fetched from the CameraManager once per camera id and kept in a map that
 * both public methods share, so switching cameras adds an entry instead of replacing one.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.os.Handler

import com.opentok.android.BaseVideoCapturer

import java.util.LinkedHashMap

/**
 * Controller allowing [BaseVideoCapturer] to perform zoom operations.
 */
class CameraFocusController(context: Context, val capturer: BaseVideoCapturer) : SharedStore() {

    /**
     * Each field is looked up by name and made accessible on first use, so a field missing from
     * the capturer class throws NoSuchFieldException at that point, not at construction.
     */
    val cameraField = lazy { BaseVideoCapturer::class.java.getDeclaredField("camera").apply { isAccessible = true } }
    val requestBuilderField = lazy { BaseVideoCapturer::class.java.getDeclaredField("captureRequestBuilder").apply { isAccessible = true } }
    val captureSessionField = lazy { BaseVideoCapturer::class.java.getDeclaredField("captureSession").apply { isAccessible = true } }
    val threadHandlerField = lazy { BaseVideoCapturer::class.java.getDeclaredField("cameraThreadHandler").apply { isAccessible = true } }
    val notificationField = lazy { BaseVideoCapturer::class.java.getDeclaredField("captureNotification").apply { isAccessible = true } }

    val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    /**
     * A single Rect is set and passed to the request builder on every zoom call rather than
     * allocated anew.
     */
    val cropRect = Rect()
    val characteristicsCache = LinkedHashMap<String, CameraCharacteristics>()

    /**
     * Zooms into the current camera output by cropping the sensor area around its center.
     *
     * @return true if the crop region was applied, false otherwise.
     */
    fun applyZoom(zoom: Float): Boolean {
        // If any piece of the capturer's state is null, the call returns false without touching
        // the session.
        val requestBuilder = (requestBuilderField.value.get(capturer) as CaptureRequest.Builder?) ?: return false
        val session = (captureSessionField.value.get(capturer) as CameraCaptureSession?) ?: return false
        val handler = (threadHandlerField.value.get(capturer) as Handler?) ?: return false
        val cameraId = (cameraField.value.get(capturer) as CameraDevice?)?.id
        // On a cache miss the CameraManager is queried and the result is stored under the id; a
        // null id finds nothing in the cache and returns false.
        val characteristics = characteristicsCache[cameraId] ?: cameraId?.let { cameraManager.getCameraCharacteristics(it)?.also { characteristics -> characteristicsCache[cameraId] = characteristics } } ?: return false
        val sensorArraySize = characteristics[CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE] ?: return false
        if (!ZoomLimits.isSupported(zoom)) {
            return false
        }
        // Example: a 4000x3000 active array at zoom 2 gives center (2000, 1500) and half-extents
        // (1000, 750), so the crop is (1000, 750, 3000, 2250), the middle quarter of the sensor
        // area.
        val centerX = sensorArraySize.width() / 2
        val centerY = sensorArraySize.height() / 2
        val deltaX = (sensorArraySize.width() * 0.5f / zoom).toInt()
        val deltaY = (sensorArraySize.height() * 0.5f / zoom).toInt()
        cropRect.set(centerX - deltaX, centerY - deltaY, centerX + deltaX, centerY + deltaY)
        requestBuilder[CaptureRequest.SCALER_CROP_REGION] = cropRect
        // The capturer's own capture callback and camera-thread handler are reused, so the new
        // repeating request reports to the same listener as before.
        session.setRepeatingRequest(requestBuilder.build(), notificationField.value.get(capturer) as CameraCaptureSession.CaptureCallback, handler)
        return true
    }

    /**
     * Gets a characteristic from capturer's camera.
     */
    fun <T> getCameraCharacteristic(key: CameraCharacteristics.Key<T>): T? {
        // Uses the same cache lookup as applyZoom and returns null when the camera field is null
        // or the key is absent from the characteristics.
        val cameraId = (cameraField.value.get(capturer) as CameraDevice?)?.id
        val characteristics = characteristicsCache[cameraId] ?: cameraId?.let { cameraManager.getCameraCharacteristics(it)?.also { characteristics -> characteristicsCache[cameraId] = characteristics } } ?: return null
        return characteristics[key]
    }
}
