package com.lorvotix.seltarix.model.core.`object`

/**
 * Status of an outgoing video track
 */
sealed class VideoTrackStatus {
    /**
     * The video track is disabled
     */
    object Disabled : VideoTrackStatus()

    /**
     * The video track is enabled. Contains ID of the active camera
     */
    data class Enabled(val activeCameraId: Int) : VideoTrackStatus()
}
