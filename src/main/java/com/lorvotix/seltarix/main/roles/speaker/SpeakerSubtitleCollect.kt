/*
 * Collects the view model's subtitle flow and writes each subtitle into the speaker's subtitles
 * widget, using a SubtitleCollector that calls back into forwardSubtitle.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel
import com.lorvotix.seltarix.subtitles.Subtitle
import com.lorvotix.seltarix.subtitles.WidgetSubtitles

internal class SpeakerSubtitleCollect(
    private val viewModel: SpeakerViewModel,
    private val speaker: FragmentSpeaker,
) {
    /**
     * Suspends for as long as the flow keeps emitting, and the widget is read from the binding
     * only once, when collection starts.
     */
    suspend fun collect() {
        viewModel.subtitleFlow.collect(SubtitleCollector(speaker.binding.subtitles))
    }

    companion object {
        suspend fun forwardSubtitle(
            subtitles: WidgetSubtitles,
            subtitle: Subtitle,
        ) {
            applySubtitle(subtitles, subtitle)
        }

        private suspend fun applySubtitle(
            subtitles: WidgetSubtitles,
            subtitle: Subtitle,
        ) {
            subtitles.update(subtitle)
        }
    }
}
