/*
 * Routes lifecycle events to one of four reactions chosen by kind, each acting on the target
 * passed in. Kind 0 finishes a fragment's back-stack entry when the fragment is destroyed. Kind 1
 * pushes the host's lifecycle state to a navigation controller and its entries. Kind 2 tracks
 * start and stop on a visibility tracker, and any other kind disposes a compose view on destroy.
 * The target must have the type its kind expects, or the cast fails.
 */
package app.core;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

public final class LifecycleCallbacks implements StateChangeObserver {
    public final int kind;
    public final Object target;

    public LifecycleCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onStateChanged(LifecycleSource lifecycleOwner, Lifecycle.Event event) {
        int k = kind;
        Object t = target;
        switch (k) {
            case 0: {
                NavigatorBase navigator = (FragmentDestinationNavigator) t;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    androidx.fragment.app.n fragment = (androidx.fragment.app.n) lifecycleOwner;
                    Object found = null;
                    // Scans the whole back stack without stopping, so if several entries share the
                    // fragment's tag, the last one is finished.
                    for (Object entry : (Iterable) navigator.state().backStack.source.getValue()) {
                        BackStackEntry backStackEntry2 = (BackStackEntry) entry;
                        if (!Checks.areEqual(backStackEntry2.entryId, fragment.getTag())) continue;
                        found = entry;
                    }
                    BackStackEntry backStackEntry = (BackStackEntry) found;
                    if (backStackEntry != null) {
                        if (FragmentDestinationNavigator.isLoggingEnabled()) {
                            backStackEntry.toString();
                            lifecycleOwner.toString();
                        }
                        navigator.state().finishEntry(backStackEntry);
                    }
                }
                break;
            }
            case 1: {
                NavigationController navBackStackEntry = (NavigationController) t;
                navBackStackEntry.hostLifecycleState = event.getTargetState();
                // The host state is recorded even without a graph, but entries are only updated
                // once a graph exists.
                if (navBackStackEntry.graph == null) return;

                // Iterates a mutable copy of backQueue rather than the queue itself.
                for (BackStackEntry backStackEntry : (ArrayList<BackStackEntry>) ListUtils.toMutableList(navBackStackEntry.backQueue)) {
                    EntryStateHolder savedStateHandle = backStackEntry.stateHolder;
                    // Both the holder and its lifecycle target receive the new state before
                    // updateState() runs.
                    savedStateHandle.lifecycleTarget.hostLifecycleState = event.getTargetState();
                    savedStateHandle.hostLifecycleState = event.getTargetState();
                    savedStateHandle.updateState();
                }
                break;
            }
            case 2: {
                VisibilityTracker tracker = (VisibilityTracker) t;
                if (event == Lifecycle.Event.ON_START) {
                    tracker.started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    tracker.started = false;
                }
                break;
            }
            default: {
                androidx.compose.ui.platform.a composeView = (androidx.compose.ui.platform.a) t;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    composeView.c();
                }
                break;
            }
        }
    }
}
