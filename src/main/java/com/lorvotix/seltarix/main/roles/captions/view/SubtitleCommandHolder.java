package com.lorvotix.seltarix.main.roles.captions.view;

import kotlin.jvm.internal.Intrinsics;
import app.core.NavOptionsFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plain View whose only extra work is calling NavOptionsFactory.build() when constructed.
 */
@Instrumented
public final class SubtitleCommandHolder extends View {
    public SubtitleCommandHolder(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        // Both constructors pass 0 as the default style attribute.
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        NavOptionsFactory.build();
    }

    public SubtitleCommandHolder(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, 0);
        NavOptionsFactory.build();
    }
}
