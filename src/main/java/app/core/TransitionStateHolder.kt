/*
 * Lazily creates one AnimationData per holder and keeps it in observable state. Every later call
 * refreshes its providers and updates it, so the transition registers the animation only once
 * while the lambdas stay current.
 */
package app.core

class TransitionStateHolder(
    val transition: androidx.compose.animation.core.g,
    val converter: ValueConverter,
    label: String
) {

    val cachedState: ObservableState = androidx.compose.runtime.g.h(null)

    @Suppress("UNCHECKED_CAST")
    fun getOrCreateState(
        specProvider: (Any?) -> Any?,
        targetValueProvider: (Any?) -> Any?
    ): AnimationData {
        val vh = cachedState
        // Null only on the first call; every later call reuses the cached data.
        var stateData = (cachedState as SnapshotValue).value as AnimationData?

        if (stateData == null) {
            val targetVal = targetValueProvider.invoke(transition.a.v())
            val vState = targetValueProvider.invoke(transition.a.v())
                .let { (converter.toVector as (Any?) -> Any?).invoke(it) as ValueVector }
                .apply { reset() }
            val animation = TransitionAnimation(transition, targetVal, vState, converter)

            stateData = AnimationData(this, animation, specProvider, targetValueProvider)
            (vh as SnapshotValue).value = stateData
            // Added only when the data is created, so repeated calls never register the animation
            // twice.
            transition.i.add(animation)
        }
        // Point the cached animation at the latest lambdas before updating it.
        stateData.targetValueProvider = targetValueProvider
        stateData.specProvider = specProvider
        stateData.update(transition.f())
        return stateData
    }

}
