package com.lorvotix.seltarix.main

import com.lorvotix.seltarix.rtc.integration.models.StreamDescription

/**
 * The screen that hosts a video pager (VideoAdapterDelegate): whether video is on, which stream
 * the user selected, and taps on a page. Written from VideoAdapterDelegate's calls.
 */
interface VideoContainer {
    fun isVideoEnabled(): Boolean

    fun onStreamSelected(stream: StreamDescription)

    fun onVideoItemClicked()
}
