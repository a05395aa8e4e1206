/*
 * Two-level verdict produced by the analyzer's getQuality threshold check.
 */
package com.lorvotix.seltarix.data.misc.quality

enum class ConnectionQuality {
    ACCEPTABLE,
    NOT_GOOD
}
