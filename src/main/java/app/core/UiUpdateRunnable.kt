/*
 * Runnable that does one of three jobs chosen by index, reading its four generic fields as
 * different types through casts. A field of the wrong type makes the cast throw. Index 0 applies
 * four visibilities to a status row binding. Index 1 applies four visibilities to an indicator
 * holder's speaker, language, mic and muted views. Any other index runs an action inside an
 * optional trace section and reports the outcome both to an EventData and to a completer.
 */
package app.core

import android.os.Trace
import androidx.concurrent.futures.b
import java.io.Serializable
import kotlin.jvm.internal.Ref

class UiUpdateRunnable(
    private val target: Any?,
    private val first: Serializable?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                val holder = target as ViewHolderState
                // The IntRef values are read when run executes, so a visibility changed after
                // construction but before run still takes effect.
                val iconVis = first as Ref.IntRef
                val textVis = second as Ref.IntRef
                val progVis = third as Ref.IntRef
                val labelVis = fourth as Ref.IntRef
                val binding = holder.itemBinding as StatusBinding
                binding.statusIcon.setVisibility(iconVis.element)
                binding.statusText.setVisibility(textVis.element)
                binding.progressBar.setVisibility(progVis.element)
                binding.statusLabel.setVisibility(labelVis.element)
            }
            1 -> {
                val holder = target as IndicatorHolder
                val speakerVis = first as Ref.IntRef
                val languageVis = second as Ref.IntRef
                val micVis = third as Ref.IntRef
                val mutedVis = fourth as Ref.IntRef
                holder.binding.speakerView.setVisibility(speakerVis.element)
                val binding = holder.binding
                binding.languageView.setVisibility(languageVis.element)
                binding.micView.setVisibility(micVis.element)
                binding.mutedView.setVisibility(mutedVis.element)
            }
            else -> {
                val updater = target as NAUpdater
                val sectionName = first as String
                val action = second as Function0<Unit>
                val deferred = third as EventData
                val completer = fourth as b
                // Tracing is checked once, so beginSection and endSection stay paired even if
                // tracing is switched on or off during the action.
                val tracingEnabled = TraceUtil.isTracingEnabled()
                try {
                    if (tracingEnabled) {
                        Trace.beginSection(NavOptionsFactory.toSectionName(sectionName))
                    }
                    try {
                        // Success posts SUCCESS to both receivers. Any Throwable is instead posted
                        // wrapped in a FailureResult and handed to the completer, so it does not
                        // escape run.
                        action.invoke()
                        deferred.postValue(ResultConstants.SUCCESS)
                        completer.a(ResultConstants.SUCCESS)
                    } catch (e: Throwable) {
                        deferred.postValue(FailureResult(e))
                        completer.b(e)
                    }
                } finally {
                    // The trace section closes even if posting the result throws.
                    if (tracingEnabled) {
                        Trace.endSection()
                    }
                }
            }
        }
    }
}
