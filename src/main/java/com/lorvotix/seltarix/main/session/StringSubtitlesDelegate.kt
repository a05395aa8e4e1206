/*
 * Streams subtitles for one event and language into LiveData. Each enable cancels the previous
 * collection, so only one runs at a time, and the inner collector writes every item to subtitles.
 */
package com.lorvotix.seltarix.main.session

import androidx.lifecycle.MutableLiveData
import common.DependencyProvider
import common.Logger
import common.Subtitle
import common.SubtitleProvider
import common.SubtitlesDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class StringSubtitlesDelegate(
    private val subtitleProvider: DependencyProvider<SubtitleProvider>,
    private val scope: CoroutineScope
) : SubtitlesDelegate {
    override val subtitles = MutableLiveData<Subtitle>()
    override val errors = MutableLiveData<Subtitle>()

    private var enableJob: Job? = null

    override fun enableSubtitles(eventId: String, languageCode: String) {
        // Cancelling first keeps two streams from writing to subtitles.
        enableJob?.cancel()
        enableJob = scope.launch {
            subtitleProvider.get().subtitles(
                SubtitleProvider.EventId(eventId),
                SubtitleProvider.LanguageCode(languageCode)
            ).catch {
                // catch sees only upstream errors; afterwards the flow completes and nothing more
                // arrives until enable is called again.
                Logger.error("New subtitle error: $it")
            }.collect(SubtitleCollector())
        }
    }

    override fun disableSubtitles() {
        enableJob?.cancel()
    }

    private inner class SubtitleCollector : FlowCollector<Subtitle> {
        override suspend fun emit(value: Subtitle) {
            Logger.debug("New subtitle collected: $value")
            // Setting value directly needs the main thread, so scope must run collection there.
            subtitles.value = value
        }
    }
}
