/*
 * Holds per-scope bookkeeping for a composition owner: an anchor, a recompose block, derived-state
 * dependencies and pending values. invalidate hands the request to the owner. After release the
 * owner is null, so invalidate returns IGNORED.
 */
package app.core

import androidx.compose.runtime.InvalidationResult

class ScopeRecord(
    public var owner: CompositionOwner?
) {
    public var anchor: Anchor? = null

    public var scopeRef: RecomposeBlock? = null

    public var derivedState: DependencyMap? = null

    public var skipCount: Int = 0

    public var pendingValue: InstanceCounts? = null

    /**
     * Only bit 0x20 of flags records the skipped state; all other bits are kept.
     */
    public fun setSkipped(value: Boolean) {
        if (value) {
            flags = flags or 0x20
        } else {
            flags = flags and 0x20.inv()
        }
    }

    public val isPendingInvalidation: Boolean
        get() = owner != null && (anchor?.isValid() ?: false)

    public fun invalidate(value: Any?): InvalidationResult {
        var result = owner?.invalidate(this, value)
        if (result == null) {
            result = InvalidationResult.IGNORED
        }
        return result
    }

    public fun release() {
        // The owner is marked invalidated and its observations are cleared before the link is
        // dropped.
        owner?.apply {
            invalidated = true
            observations.clear()
        }
        owner = null
        pendingValue = null
        derivedState = null
        scopeRef = null
    }

    public var flags: Int = 0

    companion object {

        @JvmStatic
        fun isDerivedStateStale(derived: DerivedValue, dependencies: DependencyMap): Boolean {
            // The value is stale when its current result is not equivalent, under its own policy
            // or the default one, to the value recorded for it in dependencies.
            val policy = derived.policy
            return !(policy ?: Policies.DEFAULT).equivalent(derived.currentRecord().result, dependencies.get(derived))
        }
    }
}
