/*
 * Control button that only forwards context and XML attributes to FullscreenControlButton. It adds
 * no fields or methods, so everything it does is inherited.
 */
package com.lorvotix.seltarix.main.ui.buttons;

import app.core.FullscreenControlButton;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class ButtonDisableVideo extends FullscreenControlButton {

    public ButtonDisableVideo(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
