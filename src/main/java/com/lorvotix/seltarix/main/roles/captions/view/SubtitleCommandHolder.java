package com.lorvotix.seltarix.main.roles.captions.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plain View (the captions screen's command bar background; its style comes from the theme
 * appliers). The decompiled constructors also called a static no-argument NavOptionsFactory.build()
 * whose result was discarded; no class of the tree has that member, so the call is left out.
 */
@Instrumented
public final class SubtitleCommandHolder extends View {
    public SubtitleCommandHolder(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // The two-argument constructor passes 0 as the default style attribute.
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SubtitleCommandHolder(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
