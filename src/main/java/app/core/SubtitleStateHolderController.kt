package app.core

import com.lorvotix.seltarix.subtitles.Subtitle
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The role view models' subtitle controller (InterpreterViewModel and RmtcViewModel name it
 * SqlQuery and CaptionViewModel), built over their lazy subtitle provider and their scope. It
 * takes the caption lines the session delivers ([handle]; they arrive as captioning signals) and
 * hands them on to the screens: [subtitles] as they come, [subtitleHistory] the latest one for a
 * captions view created later.
 */
class SubtitleStateHolderController(
    val subtitleProvider: Lazy<*>,
    private val scope: CoroutineScope,
) {
    private val _subtitles = MutableSharedFlow<Subtitle>(extraBufferCapacity = 64)

    /** The caption lines as they arrive; a collector sees those delivered after it starts. */
    val subtitles: SharedFlow<Subtitle> = _subtitles.asSharedFlow()

    /** The latest caption line, kept for an observer that comes later. */
    val subtitleHistory = EventData<Subtitle>()

    /** A caption line delivered by the session. */
    fun handle(subtitle: Subtitle) {
        subtitleHistory.emit(subtitle)
        scope.launch { _subtitles.emit(subtitle) }
    }
}
