package com.lorvotix.seltarix.model.core.`object`

/**
 * Determines which stream a user can see/control
 */
enum class VideoDisplayMode {
    /**
     * Current user's outgoing stream preview.
     */
    OUTGOING,

    /**
     * Incoming stream received from other session participants
     */
    INCOMING
}
