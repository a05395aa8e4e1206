/*
 * A FrameLayout subclass with no drawing or layout logic of its own; both constructors only
 * forward to FrameLayout.
 */
package com.lorvotix.seltarix.authorization.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class ShapedFrameLayout extends FrameLayout {
    public ShapedFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * The two-argument form used for XML inflation passes default style 0, and its context check
     * runs only after super has already received the context.
     */
    public ShapedFrameLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
