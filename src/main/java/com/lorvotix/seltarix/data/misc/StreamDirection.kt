package com.lorvotix.seltarix.data.misc

/**
 * Incoming: the stream the user listens to; outgoing: the one the user publishes.
 */
enum class StreamDirection {
    INCOMING, OUTGOING
}
