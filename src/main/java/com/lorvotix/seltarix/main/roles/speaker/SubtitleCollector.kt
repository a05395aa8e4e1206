/*
 * A flow collector that hands each emitted subtitle, with the widget given at construction, to
 * SpeakerSubtitleCollect.forwardSubtitle, which updates that widget.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.WidgetSubtitles
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleCollector(
    private val subtitles: WidgetSubtitles,
) : FlowCollector<Subtitle> {
    /**
     * Returns only after the widget update finishes, so the flow emits the next subtitle after
     * that.
     */
    override suspend fun emit(value: Subtitle) {
        collectSubtitle(value)
    }

    private suspend fun collectSubtitle(subtitle: Subtitle) {
        SpeakerSubtitleCollect.forwardSubtitle(subtitles, subtitle)
    }
}
