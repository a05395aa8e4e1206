/*
 * Builds a zoom label for the first outgoing stream of the first active session, returning an
 * empty string when camera, zoom support, that stream or its enabled video is missing.
 */
package com.lorvotix.seltarix.model.core.`object`

import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.model.service.camera.CameraInfo
import java.util.Locale

class FullZoomInfo(
    private val cameraInfo: CameraInfo?,
    private val activeSessionDescriptorList: List<SessionDescriptor>?
): ZoomInfo {

    override fun string(): String {
        cameraInfo ?: return ""
        if (cameraInfo.zoomSupported().not()) return ""
        val outgoingStream = activeSessionDescriptorList?.getOrNull(0)
            ?.outgoingStreams?.getOrNull(0) ?: return ""
        if (outgoingStream.videoTrackStatus is VideoTrackStatus.Disabled) return ""

        val currentZoomFactor = cameraInfo.currentZoomFactor()
        // Factors up to 1.1 read "1x"; above that, one decimal with a dot, e.g. 2.46 gives "2.5x".
        if (currentZoomFactor <= 1.1f) return "1x"
        return "%.1fx".format(Locale.US, currentZoomFactor)
    }
}
