/*
 * Image view that adds the custom state_fullscreen attribute to its drawable state while in
 * fullscreen, so a state-list drawable can show a different image. The switch methods change
 * fullscreenState and call refreshDrawableState, which makes the framework call
 * onCreateDrawableState again and rebuild the state.
 */
package com.lorvotix.seltarix.main.ui;

import app.core.Checks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.seltarix.seltarix.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TwoStateImageView extends AppCompatImageView {

    /**
     * The single extra state merged in while fullscreen.
     */
    public final int[] fullscreenStateDrawables = {R.attr.state_fullscreen};

    public FullscreenState fullscreenState = FullscreenState.Default;

    public TwoStateImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStateImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Checks.checkNotNullParameter(context, "context");
    }

    /**
     * The guard skips a redundant drawable-state refresh when already fullscreen.
     */
    public final void switchToFullscreen() {
        if (fullscreenState != FullscreenState.Fullscreen) {
            fullscreenState = FullscreenState.Fullscreen;
            refreshDrawableState();
        }
    }

    public final void switchToDefault() {
        if (fullscreenState != FullscreenState.Default) {
            fullscreenState = FullscreenState.Default;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (fullscreenState == FullscreenState.Fullscreen) {
            // Asking for extraSpace + 1 leaves the free slot that mergeDrawableStates fills with
            // state_fullscreen. In Default no slot is reserved and nothing is merged.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, fullscreenStateDrawables);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    public enum FullscreenState {
        Fullscreen, Default
    }
}
