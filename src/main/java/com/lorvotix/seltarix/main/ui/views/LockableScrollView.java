/*
 * Scroll view whose touch scrolling can be switched off, with its starting state read from the
 * lsv_scrollable XML attribute. While the flag is false, the view refuses interception and
 * touch-down, so no new drag begins. Events of a gesture begun earlier still pass to the base
 * class.
 */
package com.lorvotix.seltarix.main.ui.views;

import app.core.Checks;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.lorvotix.seltarix.main.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class LockableScrollView extends ScrollView {
    public boolean scrollable;

    public LockableScrollView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Checks.requireNotNull(context, "context");
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LockableScrollView, 0, 0);
        try {
            // If the XML does not set it, the view starts locked.
            this.scrollable = array.getBoolean(R.styleable.LockableScrollView_lsv_scrollable, false);
        } finally {
            // Recycling in finally returns the styled attribute array even when reading the
            // boolean throws.
            array.recycle();
        }
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(@NotNull MotionEvent ev) {
        Checks.requireNotNull(ev, "ev");
        // A touch-down only starts a gesture while scrolling is unlocked.
        if (ev.getAction() == 0) {
            return scrollable && super.onTouchEvent(ev);
        }
        // Moves and releases are not checked against the flag, so locking mid-gesture leaves a
        // drag already underway running.
        return super.onTouchEvent(ev);
    }
}
