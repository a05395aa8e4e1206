/*
 * Routes signal events from a LiveData into the polls widget and the speaker view model. Poll
 * events set the poll count and the poll shown in the widget. Language events either start the
 * view model once or compare a switched language with the current one.
 */
package com.lorvotix.seltarix.main.ui.delegates

import androidx.lifecycle.LiveData
import com.lorvotix.seltarix.core.utils.exhaustive
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.interaction.VmSpeaker
import shared.EventsSignal
import shared.Logger
import shared.PollsWidget

class SpeakerPollsSignalDelegate(
    fragment: FragmentSpeaker,
    liveData: LiveData<EventsSignal>,
    private val viewModel: VmSpeaker,
    private val widgetPolls: PollsWidget
) {
    init {
        liveData.observe(fragment.viewLifecycleOwner, ::onEvent)
    }

    fun ensureStarted() {
        // isStarted stops a second start and subscribe when LanguageChanged arrives more than
        // once.
        if (!viewModel.isStarted) {
            viewModel.start()
            viewModel.subscribe()
        }
    }

    fun onEvent(event: EventsSignal) {
        Logger.debug("event: $event")
        when (event) {
            is EventsSignal.PollShown -> {
                widgetPolls.setPollsCount(1)
                widgetPolls.setPoll(event.poll)
            }
            EventsSignal.PollHidden -> {
                widgetPolls.setPollsCount(0)
                widgetPolls.setPoll(null)
            }
            // Finished or cancelled polls also call clearPoll, which a hidden poll does not.
            EventsSignal.PollFinished,
            EventsSignal.PollCancelled -> {
                widgetPolls.setPollsCount(0)
                widgetPolls.setPoll(null)
                widgetPolls.clearPoll()
            }
            is EventsSignal.LanguageChanged -> {
                ensureStarted()
            }
            is EventsSignal.LanguageSwitched -> {
                onLanguageSwitched(event)
            }
            else -> {
                Logger.warn("unhandled event: $event")
            }
        }.exhaustive()
    }

    private fun onLanguageSwitched(event: EventsSignal.LanguageSwitched) {
        val currentLanguageCode = viewModel.currentLanguage?.langCode
        // Only an AI current language is checked; if currentLanguage is null or not AI, nothing
        // happens. Equal language codes call onLanguageMatched, different ones call
        // onLanguageMismatched.
        if (viewModel.currentLanguage?.isAiLanguage == true) {
            if (event.language.langCode == currentLanguageCode) {
                viewModel.onLanguageMatched()
            } else {
                viewModel.onLanguageMismatched()
            }
        }
    }
}
