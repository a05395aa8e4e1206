package com.lorvotix.seltarix.vvm.screen.managelivesession.common.state

import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.LangPickerState
import com.lorvotix.seltarix.ui.common.RawState

/**
 * State for output language picker widget.
 *
 * @property userRole            User role which cause this view.
 * @property eventLangCount      Number of languages in the event.
 * @property sourceLanguageExist Whether source ("None") option is exist as output of the interpreter.
 * @property firstChannelSession First channel interpreter session's model.
 * @property secondChannelSession Second channel interpreter session's model if exist.
 * @property sourceTitle         Translated source text.
 * @property noneTitle           Translated "None" text.
 */
class RawOutputLangPickerState(
        private val userRole: UserRole,
        private val eventLangCount: Int,
        private val sourceLanguageExist: Boolean,
        private val firstChannelSession: SeltarixSession,
        private val secondChannelSession: SeltarixSession?,
        private val sourceTitle: String,
        private val noneTitle: String
) : RawState<LangPickerState> {
    override fun calculatedState(): LangPickerState {
        // Only some branches turn this off, so with four or more languages the picker stays
        // enabled. The same holds for zero or negative counts.
        var enabled = true
        val selectedLang = when (userRole) {
            UserRole.PARTICIPANT_HAS_VIDEO,
            UserRole.PARTICIPANT_AUDIO_ONLY -> throw IllegalStateException("Audience is not able to broadcast")
            UserRole.SPEAKER -> {
                // Speakers always broadcast the source, so their picker is locked on the source
                // title.
                enabled = false
                sourceTitle
            }
            UserRole.INTERPRETER -> {
                when (eventLangCount) {
                    1 -> {
                        enabled = false
                        noneTitle
                    }
                    // With two languages the picker is always locked. It shows "None" only when
                    // the source option exists and the first channel is not floor.
                    2 -> {
                        enabled = false
                        if (sourceLanguageExist) {
                            if (firstChannelSession.isFloor) {
                                // In every interpreter branch with two or more languages,
                                // secondChannelSession must be non-null. Otherwise `!!` throws
                                // NullPointerException.
                                secondChannelSession!!.language
                            } else {
                                noneTitle
                            }
                        } else {
                            secondChannelSession!!.language
                        }
                    }
                    // With three languages the picker is locked only when the source option exists
                    // and the first channel is not floor.
                    3 -> {
                        if (sourceLanguageExist) {
                            if (firstChannelSession.isFloor) {
                                secondChannelSession!!.language
                            } else {
                                enabled = false
                                secondChannelSession!!.language
                            }
                        } else {
                            secondChannelSession!!.language
                        }
                    }
                    else -> {
                        secondChannelSession!!.language
                    }
                }
            }
            else -> throw RuntimeException("Unknown user role: $userRole")
        }
        return LangPickerState(enabled, selectedLang)
    }
}
