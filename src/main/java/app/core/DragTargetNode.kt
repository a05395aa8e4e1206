/*
 * Tracks which drag target below this node currently holds a drag event and passes enter, exit,
 * move and update calls along a chain linked by parentNode and childNode. updateDragTarget keeps
 * the current child while the event position stays inside it, and otherwise searches attached
 * descendants for the first match. It then sends enter to the new target and exit to the old one,
 * and only after that stores the new target. reset drops both links.
 */
package app.core

import androidx.compose.ui.draganddrop.`DragAndDropNode$onMoved$$inlined$firstDescendantOrNull$1`
import kotlin.jvm.internal.Ref

class DragTargetNode : WidgetState(), DragTarget, DragTargetModifier {
    @JvmField
    var parentNode: DragTargetNode? = null

    @JvmField
    var childNode: DragTargetNode? = null

    @JvmField
    var pointerId: Long = 0

    override fun getDefaultValue(): Any {
        return TraversalKeys.dragAndDrop
    }

    /**
     * Returns true when a child target is set; otherwise the question climbs through parentNode,
     * and a node with neither link answers false.
     */
    fun hasDescendantDragTarget(a: DragEvent): Boolean {
        if (childNode != null) return true
        return parentNode?.hasDescendantDragTarget(a) ?: false
    }

    fun dispatchDragEntered(a: DragEvent) {
        // Goes to parentNode when one is set, and to childNode only when there is no parent.
        parentNode?.let { it.dispatchDragEntered(a) } ?: childNode?.dispatchDragEntered(a)
    }

    fun dispatchDragExited(a: DragEvent) {
        parentNode?.dispatchDragExited(a)
        childNode?.dispatchDragExited(a)
        // Clearing childNode after the exit makes the next updateDragTarget treat any hit as a new
        // entry.
        childNode = null
    }

    fun updateDragTarget(a: DragEvent) {
        val oldTarget = childNode

        var newTarget: DragTargetNode? = null

        // keep the current child while it still contains the event position, else search the descendants
        if (oldTarget != null && ByteUtils.containsPosition(oldTarget, RangeUtils.positionOf(a))) {
            newTarget = oldTarget
        } else {
            if (node.isAttached) {
                val outResult = Ref.ObjectRef<DragTarget?>()
                // The search writes its match, if any, into outResult; a detached node skips the
                // search and ends with no target.
                JsonDefaults.traverseDescendants(this, `DragAndDropNode$onMoved$$inlined$firstDescendantOrNull$1`(outResult, this, a))
                newTarget = outResult.element as DragTargetNode?
            } else {
                newTarget = null
            }
        }

        // Branches in order: a target appeared, the target was lost, the target changed, the same
        // target (update it deeper), or no target at all.
        if (newTarget != null && oldTarget == null) {
            newTarget.let {
                it.dispatchDragEntered(a)
                it.updateDragTarget(a)
            }
            parentNode?.dispatchDragExited(a)
        } else if (newTarget == null && oldTarget != null) {
            parentNode?.let {
                it.dispatchDragEntered(a)
                it.updateDragTarget(a)
            }
            oldTarget.dispatchDragExited(a)
        } else if (newTarget != oldTarget) {
            newTarget?.let {
                it.dispatchDragEntered(a)
                it.updateDragTarget(a)
            }
            oldTarget?.dispatchDragExited(a)
        } else if (newTarget != null) {
            newTarget.updateDragTarget(a)
        } else {
            parentNode?.updateDragTarget(a)
        }

        // Stored last so the branches above compare against the previous target.
        childNode = newTarget
    }

    fun dispatchDragMoved(a: DragEvent) {
        parentNode?.let { it.dispatchDragMoved(a) } ?: childNode?.dispatchDragMoved(a)
    }

    override fun setPointerId(l: Long) {
        pointerId = l
    }

    override fun reset() {
        parentNode = null
        childNode = null
    }
}
