package com.lorvotix.seltarix.core.interfaces

import com.lorvotix.seltarix.main.VideoContainer

/**
 * A screen with stream controls over its video pager (FragmentSpeaker): a tap on the content (the
 * wave or a video page) toggles the controls, and the screen publishes its own video.
 */
interface StreamControlsHost : VideoContainer {
    fun onContentClicked()

    fun setVideoPublishing(enabled: Boolean)

    /** A tap on a video page is a tap on the content. */
    override fun onVideoItemClicked() = onContentClicked()
}
