/*
 * Pairs a replaceable GestureState with a FlingConfig that is read once at construction and never
 * changed.
 */
package app.core;

public final class GestureStateHolder {
    public final FlingConfig flingBehavior;
    public GestureState state;

    public GestureStateHolder(GestureState state) {
        FlingConfig defaultFling = androidx.compose.foundation.gestures.j.c;
        this.state = state;
        this.flingBehavior = defaultFling;
    }
}
