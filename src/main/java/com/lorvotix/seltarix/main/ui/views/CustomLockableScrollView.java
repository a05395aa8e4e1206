/*
 * Scroll view whose touch scrolling can be locked by a flag, and which schedules a delayed check
 * when a finger lifts. While the flag is false, the view refuses both interception and touch-down,
 * so no scroll gesture starts. On release it saves the vertical offset in scrollCounter and posts
 * scrollStopChecker after scrollStopDelay.
 */
package com.lorvotix.seltarix.main.ui.views;

import common.IndexedAction;
import app.core.Checks;
import common.ScrollStoppedCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class CustomLockableScrollView extends ScrollView {
    public static final int $stable = 0;

    /**
     * The constructor never sets this, so it starts false and the view is locked until
     * setScrollable or setViewScrollable passes true.
     */
    public boolean scrollable;
    public ScrollStoppedCallback scrollStoppedListener;
    public final long scrollStopDelay;
    public int scrollCounter;
    public final IndexedAction scrollStopChecker;

    public CustomLockableScrollView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Checks.requireNotNull(context, "context");
        scrollStopDelay = 100L;
        scrollStopChecker = new IndexedAction(9, this);
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked stops this view from taking touch streams away from its
        // children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(@NotNull MotionEvent ev) {
        Checks.requireNotNull(ev, "ev");
        // A touch-down only starts a gesture while scrolling is unlocked.
        if (ev.getAction() == 0) {
            return scrollable && super.onTouchEvent(ev);
        }
        // A lifted finger (ACTION_UP) starts the stop checker from the current position.
        if (ev.getAction() == 1) {
            scrollCounter = getScrollY();
            postDelayed(scrollStopChecker, scrollStopDelay);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        // Always reports the click as handled, whatever the base call returned.
        return true;
    }

    public final void setViewScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final void setOnScrollStoppedListener(@NotNull ScrollStoppedCallback listener) {
        Checks.requireNotNull(listener, "listener");
        this.scrollStoppedListener = listener;
    }
}
