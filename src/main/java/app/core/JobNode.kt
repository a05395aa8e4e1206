/*
 * Base for a node registered with a JobSupport, which may hold it either as the job's whole state
 * or as an entry in the job's node list. dispose rereads the job state in a loop and uses
 * compareAndSet so that it can retry when another thread changes the state. When this node is the
 * sole state, dispose swaps in the empty active state. When the state carries a list, dispose
 * unlinks the node from that list. Subclasses say whether they run on cancelling and handle the
 * cause.
 */
package app.core

import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class JobNode : LockFreeLinkedListNode(), HandleNode, ReadinessProvider {
    lateinit var job: JobSupport
    /**
     * When this node stands alone as a job's state, it reports that it is ready and that it has no
     * node list.
     */
    final override val isReady: Boolean get() = true
    final override val list: NodeList? get() = null

    final override fun dispose() {
        val jobSupport = job
        while (true) {
            val stateUpdater = JobSupport.l
            val state = stateUpdater.get(jobSupport)
            // A state that is not a JobNode has either a list holding this node or nothing to
            // undo, and both cases end dispose.
            if (state !is JobNode) {
                if (state is ReadinessProvider && state.list != null) {
                    // Unlink this node from the job's node list
                    while (true) {
                        val nextUpdater = LockFreeLinkedListNode.l
                        val next = nextUpdater.get(this)
                        // A successor that is already a RemovedRef marker means that this node was
                        // already removed.
                        if (next is RemovedRef) {
                            return
                        }
                        // A node that links to itself has nothing to unlink.
                        if (next === this) {
                            return
                        }
                        val nextNode = next as LockFreeLinkedListNode
                        val removedUpdater = LockFreeLinkedListNode.n
                        // The successor's RemovedRef is reused when it exists. Otherwise one is
                        // created and stored on the successor.
                        var removed = removedUpdater.get(nextNode) as RemovedRef?
                        if (removed == null) {
                            removed = RemovedRef(nextNode)
                            removedUpdater.set(nextNode, removed)
                        }
                        do {
                            // Swapping in the marker succeeds only if next is unchanged. When next
                            // has moved, the outer loop rereads it.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.e()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            // Another lone node holds the state, so this node is in no place that dispose can
            // change. The loop exits without action.
            if (state !== this) {
                break
            }
            // This node is the job's only state: replace it with the empty active state
            do {
                if (stateUpdater.compareAndSet(jobSupport, state, JobStates.EMPTY_ACTIVE)) {
                    return
                }
            } while (stateUpdater.get(jobSupport) === state)
        }
    }

    open val parent: CoroutineJob get() = job

    abstract fun runsOnCancelling(): Boolean

    abstract fun handle(cause: Throwable?)

    /**
     * Prints as the simple class name, this node's hex address and the job's hex address, such as
     * "Name@1a2b[job@3c4d]".
     */
    final override fun toString(): String =
        javaClass.simpleName + "@" + DebugStrings.hexAddress(this) + "[job@" + DebugStrings.hexAddress(job) + "]"
}
