/*
 * Holds one stream's id, name, audio and video flags, and its rendering View.
 */
package com.lorvotix.seltarix.rtc.integration.models

import android.view.View

data class StreamDescription(
    val streamId: String,
    val name: String,
    val hasAudio: Boolean,
    val hasVideo: Boolean,
    val streamSurface: View
)
