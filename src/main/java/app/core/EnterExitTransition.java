package app.core;

import androidx.compose.animation.EnterExitState;

/**
 * Represents a transition between an initial and target enter/exit state.
 */
public interface EnterExitTransition {
    Object getEnterState();

    Object getExitState();

    /**
     * True only when both states match, in order: the first against the enter state, the second
     * against the exit state.
     */
    public default boolean isTransitionAllowed(EnterExitState enterExitState, EnterExitState enterExitState2) {
        return enterExitState.equals(getEnterState()) && enterExitState2.equals(getExitState());
    }
}
