/*
 * LinearLayout offering only the two-argument constructor that XML inflation calls, with no added
 * behaviour.
 */
package com.lorvotix.seltarix.main.ui.settings;

import app.core.Checks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class RevealLinearLayout extends LinearLayout {
    public RevealLinearLayout(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // The superclass gets default style attribute 0, and the context is checked after that
        // call.
        super(context, attributeSet, 0);
        Checks.checkParameter(context, "context");
    }
}
