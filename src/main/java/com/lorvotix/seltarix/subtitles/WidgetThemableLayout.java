/*
 * A LinearLayout subclass with no behaviour of its own, built either from inflation arguments with
 * default style 0 or with an explicit style attribute.
 */
package com.lorvotix.seltarix.subtitles;

import app.core.Checks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class WidgetThemableLayout extends LinearLayout {
    public WidgetThemableLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Checks.checkNotNullParameter(context, "context");
    }

    /**
     * Passes defStyleAttr straight to LinearLayout and skips the context null check done by the
     * two-argument constructor.
     */
    public WidgetThemableLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
