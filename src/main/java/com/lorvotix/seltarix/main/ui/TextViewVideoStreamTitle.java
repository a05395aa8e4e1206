package com.lorvotix.seltarix.main.ui;

import Axo5dsjZks.mt1;

import core.StyledTextView;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class TextViewVideoStreamTitle extends StyledTextView {
    /**
     * Both constructors use the platform textViewStyle as the default style. The int argument of
     * the second one does not change it.
     */
    public TextViewVideoStreamTitle(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.textViewStyle);
        mt1.v(context, "context");
    }

    public TextViewVideoStreamTitle(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, android.R.attr.textViewStyle);
    }
}
