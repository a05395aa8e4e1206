/*
 * A TextView used for a transient message. showMessage sets the text and, when the view was not
 * already visible, fades it in over 160 ms after the given delay; it can also schedule the shared
 * HideAction for 5000 ms later. hideNow runs that action immediately, and detaching cancels both
 * the pending action and any running animation. At most one hide is pending at a time, because
 * each show and hide first removes the previous posting.
 */
package com.lorvotix.seltarix.main.ui;

import kotlin.jvm.internal.Intrinsics;

import app.core.HideAction;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class WidgetStreamMessage extends AppCompatTextView {
    public static final int DEFAULT_STYLE = 0;
    public final HideAction hideAction;

    /**
     * Does nothing unless the view is VISIBLE; otherwise it cancels the pending post and the
     * running fade, then runs hideAction directly on the calling thread.
     */
    public final void hideNow() {
        if (getVisibility() == View.VISIBLE) {
            removeCallbacks(this.hideAction);
            animate().cancel();
            this.hideAction.run();
        }
    }

    public final void showMessage(long delay, String message, boolean autoHide) {
        setText(message);
        // An already visible view only gets the new text, keeping its alpha without restarting the
        // fade.
        if (getVisibility() != View.VISIBLE) {
            setAlpha(0.0f);
            setVisibility(View.VISIBLE);
            animate().setStartDelay(delay).alpha(1.0f).setDuration(160L).withLayer();
        }
        // Each call restarts the timer, so every new message gets a full 5000 ms; with autoHide
        // false, any earlier pending hide is dropped and the message stays.
        removeCallbacks(this.hideAction);
        if (autoHide && getVisibility() == View.VISIBLE) {
            postDelayed(this.hideAction, 5000L);
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.hideAction);
        animate().cancel();
    }

    public WidgetStreamMessage(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, DEFAULT_STYLE);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * As in TextViewVideoStreamTitle, the int style argument is ignored in favour of
     * textViewStyle.
     */
    public WidgetStreamMessage(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, android.R.attr.textViewStyle);
        this.hideAction = new HideAction(this, 0);
    }
}
