/*
 * Holds one incoming stream's id, name, and available/enabled flags for its video and audio
 * tracks.
 */
package com.lorvotix.seltarix.model.core.`object`.descriptor

data class IncomingStreamDescriptor(
    val id: String,
    val name: String,
    val videoTrackAvailable: Boolean,
    val videoTrackEnabled: Boolean,
    val audioTrackAvailable: Boolean,
    val audioTrackEnabled: Boolean
)
