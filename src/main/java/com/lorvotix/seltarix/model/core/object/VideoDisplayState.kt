/*
 * Enumerates display states: DISCONNECTED, then separate sets of values for incoming and for
 * outgoing video.
 */
package com.lorvotix.seltarix.model.core.`object`

enum class VideoDisplayState {
    DISCONNECTED,
    INCOMING_VIDEO_NOT_AVAILABLE_FOR_PLAYBACK,
    INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION,
    INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE,
    INCOMING_VIDEO_SHOWING,
    OUTGOING_VIDEO_READY_TO_PUBLISH,
    OUTGOING_VIDEO_PUBLISHING,
}
