package com.lorvotix.seltarix.vvm.screen.managelivesession.common.state

import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.model.core.`object`.LangPickerState
import com.lorvotix.seltarix.ui.common.RawState

/**
 * Raw input lang picker widget state.
 *
 * @property eventLangCount     Number of languages configured in event.
 * @property firstChannelSession Model of the first channel session.
 */
class RawInputLangPickerState(
        private val eventLangCount: Int,
        private val firstChannelSession: SeltarixSession
) : RawState<LangPickerState> {
    /**
     * The picker is enabled only when the event has more than one language. With one language it
     * is locked and shows the first channel's language.
     */
    override fun calculatedState(): LangPickerState {
        return LangPickerState(
                eventLangCount > 1,
                firstChannelSession.language
        )
    }
}
