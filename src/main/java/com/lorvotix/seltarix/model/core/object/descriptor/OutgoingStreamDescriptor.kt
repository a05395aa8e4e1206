/*
 * Describes one outgoing stream by its name, audio-enabled flag and video track status.
 */
package com.lorvotix.seltarix.model.core.`object`.descriptor

import com.lorvotix.seltarix.model.core.`object`.VideoTrackStatus

data class OutgoingStreamDescriptor(
    val name: String,
    val audioTrackEnabled: Boolean,
    val videoTrackStatus: VideoTrackStatus
)
