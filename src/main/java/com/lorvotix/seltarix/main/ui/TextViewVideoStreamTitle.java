/*
 * A TextView subclass that always passes the platform textViewStyle attribute as its default
 * style. The three-argument constructor ignores its int argument, so a style passed there has no
 * effect.
 */
package com.lorvotix.seltarix.main.ui;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class TextViewVideoStreamTitle extends AppCompatTextView {
    public TextViewVideoStreamTitle(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.textViewStyle);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Unlike the two-argument constructor, this one makes no null check on context.
     */
    public TextViewVideoStreamTitle(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, android.R.attr.textViewStyle);
    }
}
