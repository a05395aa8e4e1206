/*
 * Handles two unrelated flows by kind, reading its four untyped fields with a different meaning in
 * each branch. Kind 0 takes a Boolean and chooses between two text-selection calls; any other kind
 * counts active press, hover and focus interactions in three shared IntRef counters. It pushes the
 * resulting three flags into a node, invalidating it only when a flag actually changes.
 */
package app.core

import androidx.compose.foundation.text.i
import kotlin.jvm.internal.Ref

class StateCollector(
    @JvmField val textState: Any?,
    @JvmField val wordCount: Any?,
    @JvmField val lineCount: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : FlowCollector2 {

    /**
     * The field names do not describe the casts: in kind 0, lineCount is the selection manager;
     * otherwise lineCount, wordCount and textState are the focus, hover and press counters.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {

            0 -> {
                val showMagnifier = value as Boolean

                val manager = lineCount as androidx.compose.foundation.text.selection.f
                val target = textState as i

                // The first call runs only when the value is true and target.b() also returns
                // true; otherwise c.g runs.
                if (showMagnifier && target.b()) {
                    androidx.compose.foundation.text.c.h(
                        wordCount as SelectionState,
                        target,
                        manager.l(),
                        state as BoundsProvider,
                        manager.b
                    )
                } else {
                    androidx.compose.foundation.text.c.g(target)
                }
            }

            else -> {
                val event = value as UserInteraction

                val depth = lineCount as Ref.IntRef
                val widthPx = wordCount as Ref.IntRef
                val heightPx = textState as Ref.IntRef
                val tooltip = state as androidx.compose.foundation.f

                // Count the interactions that are currently active, by kind
                when (event) {

                    is PressStarted -> heightPx.element++
                    is PressReleased -> heightPx.element--

                    is PressCancelled -> heightPx.element--

                    is HoverEntered -> widthPx.element++

                    is HoverExited -> widthPx.element--

                    is FocusGained -> depth.element++

                    is FocusLost -> depth.element--
                }

                // A flag is true while its count is above zero: two presses and one release leave
                // 1, so it stays true.
                val verticalVisible = heightPx.element > 0
                val horizontalVisible = widthPx.element > 0
                val elevatedVisible = depth.element > 0

                val changed =
                    tooltip.A != verticalVisible ||
                            tooltip.B != horizontalVisible ||
                            tooltip.C != elevatedVisible

                // Only a change to at least one flag updates the node and invalidates it, so
                // repeated events with the same outcome cost no redraw.
                if (changed) {
                    tooltip.A = verticalVisible
                    tooltip.B = horizontalVisible
                    tooltip.C = elevatedVisible

                    invalidateNode(tooltip)
                }
            }
        }
    }
}
