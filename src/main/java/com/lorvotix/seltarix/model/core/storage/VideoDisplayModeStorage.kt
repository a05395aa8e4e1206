/*
 * Read-only access to the current video display mode, typed as non-null.
 */
package com.lorvotix.seltarix.model.core.storage

import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode

interface VideoDisplayModeStorage {
    fun videoDisplayMode(): VideoDisplayMode
}
