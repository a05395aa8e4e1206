/*
 * Control button whose constructor simply hands context and attributes to FullscreenControlButton.
 * It declares nothing else, so its state handling and drawing are all inherited.
 */
package com.lorvotix.seltarix.main.ui.buttons;

import app.core.FullscreenControlButton;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class ButtonSwitchCamera extends FullscreenControlButton {

    public ButtonSwitchCamera(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
