/*
 * Computes which video display state a widget should show from the viewer's role, the chosen
 * display mode and the incoming video flags, as a RawState read through calculatedState. A null
 * session list means disconnected, and an empty one is rejected. Otherwise incoming mode consults
 * the subscription and availability flags, and outgoing mode, allowed only for the speaker, checks
 * for enabled outgoing video in the session descriptors.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.state

import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.model.core.`object`.descriptor.InterpretableSessionDescriptorList
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.ui.common.RawState

/**
 * Video display state raw value.
 *
 * @property userRole                   UI view role.
 * @property videoDisplayMode           Incoming or outgoing video mode.
 * @property subscribedToIncomingVideo  Whether user subscribed to any incoming video (from at least one session).
 * @property hasIncomingVideo           Whether user has any subscribable video from any channel.
 * @property activeSessionDescriptorList Sessions which must be considered.
 */
class RawVideoDisplayState(
        private val userRole: UserRole,
        private val videoDisplayMode: VideoDisplayMode,
        private val subscribedToIncomingVideo: Boolean,
        private val hasIncomingVideo: Boolean,
        private val activeSessionDescriptorList: List<SessionDescriptor>?
) : RawState<VideoDisplayState> {

    /**
     * Subscription matters only when video is available: subscribed gives showing, and
     * unsubscribed gives available for subscription. With no video, both cases give ready to show
     * when it becomes available.
     */
    private fun getVideoStateForIncomingVideo(): VideoDisplayState {
        return if (subscribedToIncomingVideo) {
            if (hasIncomingVideo) {
                VideoDisplayState.INCOMING_VIDEO_SHOWING
            } else {
                VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE
            }
        } else {
            if (hasIncomingVideo) {
                VideoDisplayState.INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION
            } else {
                VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE
            }
        }
    }

    private fun getVideoStateForOutgoingVideo(): VideoDisplayState {
        // Reached only from the outgoing branch, after calculatedState has checked that the list
        // is neither null nor empty.
        val descriptorList = InterpretableSessionDescriptorList(activeSessionDescriptorList)
        return if (descriptorList.hasEnabledOutgoingVideo()) {
            VideoDisplayState.OUTGOING_VIDEO_PUBLISHING
        } else {
            VideoDisplayState.OUTGOING_VIDEO_READY_TO_PUBLISH
        }
    }

    override fun calculatedState(): VideoDisplayState {
        // Checked before mode and role, so an outgoing request from a non-speaker still returns
        // disconnected here rather than throwing.
        if (activeSessionDescriptorList == null) {
            return VideoDisplayState.DISCONNECTED
        }

        if (activeSessionDescriptorList.isEmpty()) {
            throw RuntimeException("Can't be empty, if there are no active sessions it should be null")
        }

        return when (videoDisplayMode) {
            VideoDisplayMode.INCOMING -> {
                when (userRole) {
                    // Audio-only participants get not available for playback whatever the flags
                    // say; every other role, including speaker and interpreter, goes through the
                    // subscription table.
                    UserRole.PARTICIPANT_AUDIO_ONLY -> {
                        VideoDisplayState.INCOMING_VIDEO_NOT_AVAILABLE_FOR_PLAYBACK
                    }
                    else -> getVideoStateForIncomingVideo()
                }
            }
            VideoDisplayMode.OUTGOING -> {
                when (userRole) {
                    UserRole.SPEAKER -> getVideoStateForOutgoingVideo()
                    else -> throw RuntimeException("Only 'Speaker' can publish a video")
                }
            }
        }
    }
}
