package com.lorvotix.seltarix.main.roles.captions.interaction

import app.core.EventData
import common.EventDataChanged
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.SpeechSubtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle
import kotlinx.coroutines.flow.FlowCollector

/**
 * The captions view model's collector of its service's signals (VmCaptions.languageCollector):
 * caption lines go to the screen through [languagesData], a final line as [TextSubtitle] and any
 * other captioning type as [SpeechSubtitle]; the event's end or a forced logout stops the session
 * and is passed on as it came; an event update asks the screen to reload the event.
 */
class LanguageCollector(
    private val vmCaptions: VmCaptions,
    private val languagesData: EventData<Any>,
) : FlowCollector<IncomingSignal> {
    override suspend fun emit(value: IncomingSignal) {
        when (value) {
            is IncomingSignal.CaptionTextMessage -> languagesData.emit(
                if (value.captioningType == "FINAL") {
                    TextSubtitle(value.captioningText, value.speaker, value.captioningLang)
                } else {
                    SpeechSubtitle(value.captioningText, value.speaker, value.captioningLang)
                }
            )

            is IncomingSignal.ModeratorForceLogout,
            is IncomingSignal.HostForceLogout,
            is IncomingSignal.EventEnded -> {
                languagesData.emit(value)
                vmCaptions.stop()
            }

            // The first form's EventRefreshRequest: the screen reloads the event (EventDataChanged).
            is IncomingSignal.EventUpdated -> vmCaptions.errorEvents.emit(EventDataChanged)

            else -> {}
        }
    }
}
