/*
 * Picks between two supplied transition functions for a navigation TransitionScope. Kind 0 yields
 * an EnterSpec keyed to the initial back-stack entry. Any other kind yields an ExitSpec keyed to
 * the target entry. In both cases exitTransition is used only when the navigator's pop state and
 * visibilityFlag are both false; otherwise enterTransition is used.
 */
package app.core

class TransitionChooser(
    val stateHolder: PopAwareNavigator,
    val enterTransition: Transform<Any?, Any?>,
    val exitTransition: Transform<Any?, Any?>,
    val visibilityFlag: MutableValueHolder<Boolean>,
    val kind: Int
) : Transform<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val scope = value as TransitionScope
        // Results are cast by kind, so both functions must return EnterSpec for kind 0 and
        // ExitSpec for other kinds.
        when (kind) {
            0 -> {
                val destination = (scope.getInitialState() as BackStackEntry).destination as ComposeDestination
                val transition: EnterSpec
                // popState must be a SnapshotValue holding a Boolean, or these casts fail.
                if (!((stateHolder.popState as SnapshotValue<*>).value as Boolean) && !visibilityFlag.value) {
                    // Traverses the destination hierarchy without using the result.
                    for (ancestor in DestinationTree.hierarchy(destination)) {
                    }
                    transition = exitTransition.invoke(scope) as EnterSpec
                } else {
                    for (ancestor in DestinationTree.hierarchy(destination)) {
                    }
                    transition = enterTransition.invoke(scope) as EnterSpec
                }
                return transition
            }
            else -> {
                // The destination is resolved only to walk its hierarchy. The chosen function
                // still receives the whole scope.
                val destination = (scope.getTargetState() as BackStackEntry).destination as ComposeDestination
                val transition: ExitSpec
                if (!((stateHolder.popState as SnapshotValue<*>).value as Boolean) && !visibilityFlag.value) {
                    for (ancestor in DestinationTree.hierarchy(destination)) {
                    }
                    transition = exitTransition.invoke(scope) as ExitSpec
                } else {
                    for (ancestor in DestinationTree.hierarchy(destination)) {
                    }
                    transition = enterTransition.invoke(scope) as ExitSpec
                }
                return transition
            }
        }
    }
}
