/*
 * A flow collector that passes each emitted Subtitle to a CaptioningWidget's update method. Its
 * equality and hash come from an adapted reference to widget.update, which includes the widget as
 * receiver, so collectors for the same widget compare equal.
 */
package app.core

import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

class SubtitleCollector(private val widget: CaptioningWidget) : FlowCollector<Subtitle>, FunctionAdapter {
    override suspend fun emit(value: Subtitle) {
        widget.update(value)
    }

    override val functionDelegate: Function<*>
        get() = AdaptedFunctionReference(
            2, widget, CaptioningWidget::class.java, "update",
            "update(Lcom/lorvotix/seltarix/subtitles/Subtitle;)V", 4
        )

    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
