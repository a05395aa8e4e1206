package androidx.compose.ui.semantics

import androidx.collection.IntObjectMap
import androidx.collection.MutableIntObjectMap
import androidx.collection.mutableIntObjectMapOf
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.LayoutDirection

// Node comparators per layout direction (index 0 is used for right-to-left layouts), falling back
// to the layout node order and then to the node id.
@JvmField
val a: Array<Comparator<SemanticsNode>> = Array(2) { i ->
    val comparator: Comparator<SemanticsNode> = if (i == 0) k.v else h.v
    comparator.thenBy(LayoutNode.n0.b()) { it.s() }.thenBy { it.q() }
}

// Compares two nodes by a float value of their configuration, treating a missing value as 0.
@JvmField
val b: (SemanticsNode, SemanticsNode) -> Int = { node, node1 ->
    node.y().r(SemanticsProperties.a.N()) { 0f }
        .compareTo(node1.y().r(SemanticsProperties.a.N()) { 0f })
}

fun b(
    node: SemanticsNode,
    list: ArrayList<SemanticsNode>,
    include: (SemanticsNode) -> Boolean,
    isContainer: (SemanticsNode) -> Boolean,
    childGroups: MutableIntObjectMap<List<SemanticsNode>>
) {
    val isTraversalGroup = node.y().r(SemanticsProperties.a.w()) { false }
    // A node the filter rejects is left out, but its children are still visited unless it is a
    // group.
    if ((isTraversalGroup || isContainer(node)) && include(node)) {
        list.add(node)
    }
    if (isTraversalGroup) {
        // A traversal group is sorted on its own; its children are spliced in later
        childGroups[node.q()] = f(node, include, isContainer, node.m())
        // A group's descendants are ordered within the group only, never mixed into this level.
        return
    }
    val children = node.m()
    for (i in 0 until children.size) {
        b(children[i], list, include, isContainer, childGroups)
    }
}

// Adds the node to the first row whose vertical span overlaps its own.
fun c(
    list: ArrayList<Pair<androidx.compose.ui.geometry.h, MutableList<SemanticsNode>>>,
    node: SemanticsNode
): Boolean {
    val top = node.l().l()
    val bottom = node.l().e()
    val nodeEmpty = top >= bottom
    for (i in 0..list.lastIndex) {
        val rect = list[i].first
        val rectEmpty = rect.l() >= rect.e()
        // The overlap test is strict, so rows that only touch, or empty spans, never merge.
        if (!nodeEmpty && !rectEmpty && maxOf(top, rect.l()) < minOf(bottom, rect.e())) {
            // The row is rebuilt from the joining node's own top and bottom.
            list[i] = Pair(rect.o(0f, top, Float.POSITIVE_INFINITY, bottom), list[i].second)
            list[i].second.add(node)
            return true
        }
    }
    return false
}

fun d(
    node: SemanticsNode,
    list: List<SemanticsNode>,
    isContainer: (SemanticsNode) -> Boolean,
    childGroups: IntObjectMap<List<SemanticsNode>>
): List<SemanticsNode> {
    val isRtl = node.r().layoutDirection == LayoutDirection.Rtl
    val rows = ArrayList<Pair<androidx.compose.ui.geometry.h, MutableList<SemanticsNode>>>(list.size / 2)
    for (i in 0..list.lastIndex) {
        val node1 = list[i]
        // The first node always opens a new row.
        if (i == 0 || !c(rows, node1)) {
            rows.add(Pair(node1.l(), mutableListOf(node1)))
        }
    }
    rows.sortWith(c0.v)
    val sorted = ArrayList<SemanticsNode>()
    // Index 0 holds the right-to-left comparator.
    val comparator = a[if (isRtl) 0 else 1]
    for (i in 0 until rows.size) {
        val pair = rows[i]
        pair.second.sortWith(comparator)
        sorted.addAll(pair.second)
    }
    // The stable sort keeps row order among nodes with equal values, and a missing value counts as
    // 0, so untagged nodes all tie.
    sorted.sortWith(Comparator { o1, o2 -> b.invoke(o1, o2) })
    // Splice the sorted children of each traversal group in after (or in place of) the group node
    var i = 0
    while (i <= sorted.lastIndex) {
        val nested = childGroups[sorted[i].q()]
        if (nested != null) {
            // A group node that is not a container is replaced by its children; a container stays
            // and its children follow it.
            if (!isContainer(sorted[i])) {
                sorted.removeAt(i)
            } else {
                i++
            }
            sorted.addAll(i, nested)
            // Skip past the spliced children so they are not expanded again at this level.
            i += nested.size
        } else {
            i++
        }
    }
    return sorted
}

fun f(
    node: SemanticsNode,
    include: (SemanticsNode) -> Boolean,
    isContainer: (SemanticsNode) -> Boolean,
    list: List<SemanticsNode>
): List<SemanticsNode> {
    val childGroups = mutableIntObjectMapOf<List<SemanticsNode>>()
    val result = ArrayList<SemanticsNode>()
    for (i in 0 until list.size) {
        b(list[i], result, include, isContainer, childGroups)
    }
    return d(node, result, isContainer, childGroups)
}
