/*
 * Walks a trie of 32-slot arrays as a two-way list iterator. path caches the chain of nodes from
 * the root in path[0] down to the current leaf in path[depth - 1]. next and previous move index by
 * one and use alignPath to reload only the lower levels whose slots wrapped.
 */
package app.core

import java.util.NoSuchElementException

class PersistentVectorIterator<T>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    var depth: Int
) : IndexedListIterator<T>(index, size) {
    var path: Array<Any?> = arrayOfNulls(depth)
    var atEnd: Boolean = index == size

    init {
        path[0] = root
        // When index starts at size, the path is filled for index - 1, so the last leaf is already
        // loaded and previous can return it directly.
        fillPath(index - (if (atEnd) 1 else 0), 1)
    }

    @Suppress("UNCHECKED_CAST")
    fun currentElement(): T {
        val leaf = path[depth - 1] as Array<Any?>
        // The low 5 bits pick the slot in the leaf; for example, index 37 gives slot 5.
        return leaf[index and 0x1f] as T
    }

    fun fillPath(index: Int, start: Int) {
        // The shift drops by 5 per level; with depth 3 and start 1, path[1] is picked with shift
        // 10 and path[2] with shift 5.
        var level: Int = (depth - start) * 5
        var leaf: Int = start
        while (leaf < depth) {
            path[leaf] = (path[leaf - 1] as Array<Any?>)[VectorIndexing.indexSegment(index, level)]
            level -= 5
            leaf++
        }
    }

    /**
     * This counts how many low segments of index equal segment. For example, when next moves index
     * from 63 to 64, only shift 0 yields 0, so the count is 5 and only the leaf level is reloaded.
     */
    fun alignPath(segment: Int) {
        var rightAlignedIndexCount: Int = 0
        while (VectorIndexing.indexSegment(index, rightAlignedIndexCount) == segment) {
            rightAlignedIndexCount += 5
        }
        if (rightAlignedIndexCount > 0) {
            fillPath(index, depth - 1 - rightAlignedIndexCount / 5 + 1)
        }
    }

    public override fun next(): T {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        val result = currentElement()

        index++
        if (index == size) {
            atEnd = true
        } else {
            alignPath(0)
        }

        return result
    }

    public override fun previous(): T {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }

        index--

        if (atEnd) {
            atEnd = false
            return currentElement()
        } else {
            alignPath(31)
        }

        return currentElement()
    }
}
