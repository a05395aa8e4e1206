/*
 * A flow collector that hands each emitted subtitle, with the stored speaker, to
 * SpeakerSubtitleScroll.forwardSubtitleScroll, which calls speaker.scrollSubtitles, and emit
 * suspends until that call returns.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.subtitles.Subtitle
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleScrollCollector(
    private val speaker: FragmentSpeaker,
) : FlowCollector<Subtitle> {
    override suspend fun emit(value: Subtitle) {
        collectScroll(value)
    }

    private suspend fun collectScroll(subtitle: Subtitle) {
        SpeakerSubtitleScroll.forwardSubtitleScroll(speaker, subtitle)
    }
}
