/*
 * Walks a hash trie depth first, keeping one PathEntry per level in path, where each entry holds a
 * buffer, a data-slot count (size) and a cursor (index). Its cursor first runs over data slots and
 * then past size into child slots, descending into each child. The constructor primes level 0 from
 * the root and calls advance, so hasNext is correct before the first next. After each next,
 * advance finds the next level with data left, climbing and clearing exhausted levels.
 */
package app.core

import java.util.NoSuchElementException

abstract class PersistentMapIterator(z: HashNode, @JvmField val path: Array<PathEntry>) : Iterator<Any?>, MarkerInterface {

    @JvmField
    var hasNextFlag = true

    @JvmField
    var currentIndex = 0

    init {
        hasNextFlag = true
        // With 3 bits set in the root's dataMap, size is 6, so the cursor covers slots 0 to 5
        // before reaching children.
        path[0].reset(z.buffer, Integer.bitCount(z.dataMap) * 2, 0)
        currentIndex = 0
        advance()
    }

    fun advance() {
        var index = currentIndex
        val currentPathEntry = path[index]

        // Returns at once while the current level still has data slots left.
        if (currentPathEntry.index < currentPathEntry.size) {
            return
        }

        while (-1 < index) {
            var descendIndex = descend(index)

            // A -1 means nothing was found below the cursor; the cursor steps past that child and
            // descend is tried once more.
            if (descendIndex == -1) {
                val currentEntry = path[index]
                val currentEntryIndex = currentEntry.index
                val currentEntryKeys = currentEntry.entries

                if (currentEntryIndex < currentEntryKeys.size) {
                    currentEntry.index = currentEntryIndex + 1
                    descendIndex = descend(index)
                }
            }

            if (descendIndex != -1) {
                currentIndex = descendIndex
                return
            }

            // On an exhausted level, the parent's cursor moves past this child and the level is
            // reset to the empty node before climbing.
            if (index > 0) {
                val parentEntry = path[index - 1]
                parentEntry.index = parentEntry.index + 1
            }
            path[index].reset(HashNode.EMPTY.buffer, 0, 0)
            index--
        }

        // Reached only once level 0 is exhausted as well.
        hasNextFlag = false
    }

    fun descend(index: Int): Int {
        val currentEntry = path[index]
        if (currentEntry.index < currentEntry.size) {
            return index
        }

        val children = currentEntry.entries
        val currentEntryIndex = currentEntry.index
        if (currentEntryIndex < children.size) {
            val childNode = children[currentEntryIndex] as HashNode
            // the deepest level uses the whole buffer of the child node
            if (index == 6) {
                // Level 7 reads the child's whole buffer as data, so path must hold at least eight
                // entries.
                path[index + 1].reset(childNode.buffer, childNode.buffer.size, 0)
            } else {
                path[index + 1].reset(childNode.buffer, Integer.bitCount(childNode.dataMap) * 2, 0)
            }
            return descend(index + 1)
        }

        return -1
    }

    final override fun hasNext(): Boolean = hasNextFlag

    override fun next(): Any? {
        if (!hasNextFlag) {
            throw NoSuchElementException()
        }
        // Reads from the level that advance left current, then advances so hasNext reflects the
        // following element.
        val result = path[currentIndex].next()
        advance()
        return result
    }
}
