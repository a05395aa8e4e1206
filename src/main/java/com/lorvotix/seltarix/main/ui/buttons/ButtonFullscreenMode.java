/*
 * Control button that flips between entering and leaving fullscreen. A click calls one of two
 * optional callbacks chosen by the inherited current state, and the two state setters refresh the
 * accessibility content description to name the action the next click will trigger.
 */
package com.lorvotix.seltarix.main.ui.buttons;

import kotlin.jvm.functions.Function0;
import app.core.FullscreenControlButton;

import android.content.Context;
import android.util.AttributeSet;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class ButtonFullscreenMode extends FullscreenControlButton {

    @Nullable
    public Function0 onToggleFullscreenModeOn;
    @Nullable
    public Function0 onToggleFullscreenModeOff;

    public ButtonFullscreenMode(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Click handling is the merged app.core.ClickHandler's DEFAULT_MODE case, copied here
        // while that class waits on its other cases' views: the Default state asks to enter
        // fullscreen, any other state asks to leave it; a missing callback is skipped.
        setOnClickListener(view -> {
            Function0 callback = getCurrentState() == BaseControlButton.FullscreenState.Default
                    ? onToggleFullscreenModeOn : onToggleFullscreenModeOff;
            if (callback != null) {
                callback.invoke();
            }
        });
    }

    /**
     * Calls super first so the inherited state change happens before the description is set. The
     * text offers opening fullscreen, which matches the click listener: in this state it calls
     * onToggleFullscreenModeOn.
     */
    @Override
    public final void setDefaultState() {
        super.setDefaultState();

        String openFullscreen = getContext().getString(R.string.cd_btn_open_fullscreen);

        setContentDescription(openFullscreen);
    }

    /**
     * Counterpart of setDefaultState. In this state a click calls onToggleFullscreenModeOff, so
     * the description offers cancelling fullscreen.
     */
    @Override
    public final void setFullscreenState() {
        super.setFullscreenState();

        String cancelFullscreen = getContext().getString(R.string.cd_btn_cancel_fullscreen);

        setContentDescription(cancelFullscreen);
    }

    @Nullable
    public final Function0 getOnToggleFullscreenModeOff() {
        return this.onToggleFullscreenModeOff;
    }

    @Nullable
    public final Function0 getOnToggleFullscreenModeOn() {
        return this.onToggleFullscreenModeOn;
    }

    /**
     * Replaces any earlier listener. Passing null makes the click listener skip the call in every
     * non-default state.
     */
    public final void setOnToggleFullscreenModeOff(@Nullable Function0 listener) {
        this.onToggleFullscreenModeOff = listener;
    }

    public final void setOnToggleFullscreenModeOn(@Nullable Function0 listener) {
        this.onToggleFullscreenModeOn = listener;
    }

    public static final int DEFAULT_MODE = 0;
}
