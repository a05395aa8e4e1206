/*
 * Page indicator on CircleIndicator3 that swaps its dot drawables between a normal pair and a
 * fullscreen pair read from styleable attributes. Switching state clears the dots and rebuilds
 * them with the same count and last selected position. A single page or none shows no dots at all.
 */
package com.lorvotix.seltarix.main.ui;

import app.core.Checks;
import com.seltarix.seltarix.R;
import me.relex.circleindicator.CircleIndicator3;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomCircleIndicator extends CircleIndicator3 {

    public final int fullscreenDrawableRes;

    public final int fullscreenUnselectedDrawableRes;

    public final int drawableRes;

    public final int unselectedDrawableRes;

    /**
     * Tracks which drawable pair is active, so the switch methods rebuild only on a real change.
     */
    public FullscreenState fullscreenState = FullscreenState.Default;

    public CustomCircleIndicator(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Checks.checkNotNullParameter(context, "context");
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleIndicator, defStyleAttr, 0);
        Checks.checkNotNullExpressionValue(a, "context.theme.obtainStyl\u2026dicator, defStyleAttr, 0)");
        // An attribute missing from the XML yields resource id 0.
        fullscreenDrawableRes = a.getResourceId(R.styleable.CustomCircleIndicator_ci_drawable_fullscreen, 0);
        fullscreenUnselectedDrawableRes = a.getResourceId(R.styleable.CustomCircleIndicator_ci_drawable_unselected_fullscreen, 0);
        drawableRes = a.getResourceId(R.styleable.CustomCircleIndicator_ci_drawable, 0);
        unselectedDrawableRes = a.getResourceId(R.styleable.CustomCircleIndicator_ci_drawable_unselected, 0);
        a.recycle();

        // The layout preview shows three dots with the second one selected, since position 1 is
        // zero-based.
        if (isInEditMode()) {
            createIndicators(3, 1);
        }
    }

    public final int getIndicatorChildCount() {
        return getChildCount();
    }

    /**
     * The guard skips the removeAllViews and rebuild when the indicator is already fullscreen.
     */
    public final void switchToFullscreen() {
        if (fullscreenState != FullscreenState.Fullscreen) {
            fullscreenState = FullscreenState.Fullscreen;
            setStateInternal(FullscreenState.Fullscreen);
        }
    }

    public final void switchToDefault() {
        if (fullscreenState != FullscreenState.Default) {
            fullscreenState = FullscreenState.Default;
            setStateInternal(FullscreenState.Default);
        }
    }

    @Override
    public void createIndicators(int count, int position) {
        // A count of 0 or 1 builds zero dots. For example, a pager with one page shows no
        // indicator.
        if (count <= 1) {
            super.createIndicators(0, position);
        } else {
            super.createIndicators(count, position);
        }
    }

    private void setStateInternal(FullscreenState stateInternal) {
        // The count is read before removeAllViews empties the children. When earlier dots were
        // suppressed, the count is 0 and the rebuild stays empty.
        int count = getChildCount();
        int position = this.mLastPosition;

        removeAllViews();

        switch (stateInternal) {
            case Default:
                // Both ids must be set before createIndicators below, which builds the new dots
                // from them.
                mIndicatorBackgroundResId = drawableRes;
                mIndicatorUnselectedBackgroundResId = unselectedDrawableRes;
                break;
            case Fullscreen:
                mIndicatorBackgroundResId = fullscreenDrawableRes;
                mIndicatorUnselectedBackgroundResId = fullscreenUnselectedDrawableRes;
                break;
        }
        // Rebuild the indicators with the drawables of the new state
        createIndicators(count, position);
    }

    public enum FullscreenState {
        Fullscreen, Default
    }
}
