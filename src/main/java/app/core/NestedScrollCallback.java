/*
 * Callbacks for taking part in nested scrolling: decide whether to start, accept a start, receive
 * the deltas before and after a scroll, and stop. Each callback carries a type argument.
 */
package app.core;

import android.view.View;

public interface NestedScrollCallback {

    void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                        int dxUnconsumed, int dyUnconsumed, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

}
