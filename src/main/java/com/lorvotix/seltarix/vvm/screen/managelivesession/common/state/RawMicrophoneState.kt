/*
 * Computes the microphone widget status as a RawState from a snapshot of the viewer's role, the
 * event's language count, whether a source option exists, the active session descriptors and the
 * first channel session. The caller builds it and reads calculatedState. A null descriptor list
 * short-circuits to disabled. Otherwise the role and the language count decide whether the
 * microphone can be used at all, and outgoing audio reported by InterpretableSessionDescriptorList
 * picks active or inactive.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.state

import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.descriptor.InterpretableSessionDescriptorList
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.ui.common.RawState
import com.lorvotix.seltarix.ui.widget.WidgetMicrophoneStatus

/**
 * State for microphone widget.
 *
 * @property userRole                   User role which cause this view.
 * @property eventLanguageCount         Number of languages in the event.
 * @property sourceLanguageExist        Whether source ("None") option is exist as output of the interpreter.
 * @property activeSessionDescriptorList Sessions which must be considered.
 * @property firstChannelSession        First channel interpreter session's model.
 */
class RawMicrophoneState(
        private val userRole: UserRole,
        private val eventLanguageCount: Int,
        private val sourceLanguageExist: Boolean,
        private val activeSessionDescriptorList: List<SessionDescriptor>?,
        private val firstChannelSession: SeltarixSession
) : RawState<WidgetMicrophoneStatus.State> {

    override fun calculatedState(): WidgetMicrophoneStatus.State {
        // A null list stands for no active sessions and yields disabled before the role is looked
        // at, so even audience roles return here instead of throwing.
        if (activeSessionDescriptorList == null) {
            return WidgetMicrophoneStatus.State.CONNECTED_DISABLED
        }

        val interpretableContainer = InterpretableSessionDescriptorList(activeSessionDescriptorList)
        // Computed once before the role check and shared by every enabled branch; it is also
        // evaluated for audience roles that then throw.
        val hasEnabledOutgoingAudio = interpretableContainer.hasEnabledOutgoingAudio()
        return when (userRole) {
            UserRole.PARTICIPANT_HAS_VIDEO,
            UserRole.PARTICIPANT_AUDIO_ONLY -> throw IllegalStateException("Broadcaster controls are not available for Audience")
            UserRole.SPEAKER -> {
                if (hasEnabledOutgoingAudio) {
                    WidgetMicrophoneStatus.State.CONNECTED_ENABLED_ACTIVE
                } else {
                    WidgetMicrophoneStatus.State.CONNECTED_ENABLED_INACTIVE
                }
            }

            UserRole.INTERPRETER -> {
                // Any count other than 1 or 2, including 0 and values above 2, falls to the else
                // branch, where outgoing audio alone decides.
                when (eventLanguageCount) {
                    1 -> {
                        WidgetMicrophoneStatus.State.CONNECTED_DISABLED
                    }
                    2 -> {
                        // Example: with 2 languages, a source option present and the first channel
                        // not the floor, the result is disabled even with outgoing audio on; if
                        // the first channel is the floor or no source option exists, outgoing
                        // audio decides active versus inactive.
                        if (sourceLanguageExist && firstChannelSession.isFloor.not()) {
                            WidgetMicrophoneStatus.State.CONNECTED_DISABLED
                        } else {
                            if (hasEnabledOutgoingAudio) {
                                WidgetMicrophoneStatus.State.CONNECTED_ENABLED_ACTIVE
                            } else {
                                WidgetMicrophoneStatus.State.CONNECTED_ENABLED_INACTIVE
                            }
                        }
                    }
                    else -> {
                        if (hasEnabledOutgoingAudio) {
                            WidgetMicrophoneStatus.State.CONNECTED_ENABLED_ACTIVE
                        } else {
                            WidgetMicrophoneStatus.State.CONNECTED_ENABLED_INACTIVE
                        }
                    }
                }
            }

            else -> throw RuntimeException("Unknown user role: $userRole")
        }
    }
}
