/*
 * Radio button that moves its start compound drawable so the drawable and text sit centred as a
 * group. After the normal measure pass, onMeasure computes half of the leftover horizontal space
 * and shifts the drawable's bounds by that amount.
 */
package com.lorvotix.seltarix.main.ui.buttons;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Radio button that centers its start drawable together with the text
 */
@Instrumented
public final class RadioButtonWithCenterDrawable extends MaterialRadioButton {

    public RadioButtonWithCenterDrawable(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.radioButtonStyle);
    }

    /**
     * Last applied shift in pixels. It starts at 0, so no adjustment is made while the computed
     * shift stays 0.
     */
    public int centerOffset;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable drawable = this.getCompoundDrawablesRelative()[0];
        if (drawable != null) {
            Paint paint = getPaint();

            int textWidth = (int) paint.measureText(this.getText().toString());
            int drawableWidth = drawable.getIntrinsicWidth();
            int paddings = this.getMeasuredWidth() - textWidth;
            int direction;
            // Half the width not used by the text, both paddings, the drawable and the drawable
            // padding. For example, 300 wide with text 100, paddings 16 each, drawable 24 and
            // drawable padding 8 gives (300 - 100 - 16 - 24 - 8 - 16) / 2 = 68.
            int offset = (paddings - getPaddingEnd()
                    - drawableWidth - getCompoundDrawablePadding() - getPaddingStart()) / 2;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                direction = -1;
            } else {
                direction = 1;
            }
            // In RTL the start drawable sits on the right, so the shift is negated.
            offset *= direction;
            // The drawable is touched only when the shift changes, so repeated measure passes with
            // the same result leave it alone.
            if (centerOffset != offset) {
                centerOffset = offset;
                drawable = drawable.mutate();
                drawable.setBounds(offset, 0, offset + drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                // Unlike its WithIntrinsicBounds variant, setCompoundDrawablesRelative keeps the
                // shifted bounds set just above.
                this.setCompoundDrawablesRelative(drawable, null, null, null);
            }
        }

    }
}
