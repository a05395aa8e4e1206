package com.lorvotix.seltarix.data.service.session

import kotlin.math.max

/**
 *
 * A utility class, which allows to count the number of streams, received or dropped
 */
class StreamsPresenceCallback {
    // the number of active streams
    var activeStreamsCount = 0

    var onStreamReceived: (() -> Unit)? = null
    var onStreamDropped: (() -> Unit)? = null

    /**
     *
     * true if there's at least one active stream, otherwise false
     */
    val hasStreams: Boolean
        get() = activeStreamsCount > 0

    /**
     *
     * Increments the [activeStreamsCount] when a new stream received
     */
    fun streamReceived() {
        activeStreamsCount++
        if (activeStreamsCount == 1) {
            // Fires only on the zero-to-one change, so extra streams don't repeat it.
            onStreamReceived?.invoke()
        }
    }

    /**
     *
     * Decrements the [activeStreamsCount] when a stream is dropped
     */
    fun streamDropped() {
        // Clamped at zero, so an unmatched drop never goes negative, but it still fires the
        // callback again.
        activeStreamsCount = max(activeStreamsCount - 1, 0)
        if (activeStreamsCount == 0) {
            onStreamDropped?.invoke()
        }
    }

    /**
     * Resets the [activeStreamsCount] to zero
     */
    fun reset() {
        // Neither callback is fired by a reset.
        activeStreamsCount = 0
    }
}
