package com.lorvotix.seltarix.main.roles.rmtc.service

import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import com.lorvotix.seltarix.subtitles.SpeechSubtitle
import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.TextSubtitle

/**
 * Suspends while captionFlow emits, handing each subtitle on to host (EventRouter has no route for
 * the RMTC service). The captioning topic's lines (passCaptions) become subtitles: final ones text,
 * the rest speech in progress.
 */
internal suspend fun RmtcConnectionManager.connectCaptions(
    host: ServiceRmtc
) { captionFlow.collect {
    if (it is IncomingSignal.CaptionTextMessage) host.subtitles.emit(
        if (it.captioningType == "FINAL") TextSubtitle(it.captioningText, it.speaker, it.captioningLang)
        else SpeechSubtitle(it.captioningText, it.speaker, it.captioningLang))
    if (it is Subtitle) host.subtitles.emit(it)
} }
