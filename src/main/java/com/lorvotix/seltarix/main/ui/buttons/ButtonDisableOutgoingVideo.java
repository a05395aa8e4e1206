/*
 * Control button with no code of its own. The constructor passes context and XML attributes to
 * FullscreenControlButton, so all of its behaviour comes from that superclass.
 */
package com.lorvotix.seltarix.main.ui.buttons;

import app.core.FullscreenControlButton;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class ButtonDisableOutgoingVideo extends FullscreenControlButton {

    public ButtonDisableOutgoingVideo(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
