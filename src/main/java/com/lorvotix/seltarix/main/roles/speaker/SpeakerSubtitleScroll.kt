/*
 * Collects the view model's subtitle flow and asks the speaker to scroll for each subtitle,
 * routing emissions through SubtitleScrollCollector back to forwardSubtitleScroll.
 */
package com.lorvotix.seltarix.main.roles.speaker

import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel
import com.lorvotix.seltarix.subtitles.Subtitle

internal class SpeakerSubtitleScroll(
    private val viewModel: SpeakerViewModel,
    private val speaker: FragmentSpeaker,
) {
    /**
     * Suspends until the flow completes or the coroutine is cancelled, and each emission is
     * applied before the next one is collected.
     */
    suspend fun collect() {
        viewModel.subtitleFlow.collect(SubtitleScrollCollector(speaker))
    }

    companion object {
        suspend fun forwardSubtitleScroll(
            speaker: FragmentSpeaker,
            subtitle: Subtitle,
        ) {
            applySubtitleScroll(speaker, subtitle)
        }

        private suspend fun applySubtitleScroll(
            speaker: FragmentSpeaker,
            subtitle: Subtitle,
        ) {
            speaker.scrollSubtitles(subtitle)
        }
    }
}
