/*
 * Extends VideoDisplayModeStorage with a setter so the display mode can be changed.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode

interface MutableVideoDisplayModeStorage: VideoDisplayModeStorage {
    fun setVideoDisplayMode(videoDisplayMode: VideoDisplayMode)
}
