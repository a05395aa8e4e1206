/*
 * Image button that paints a round counter badge near its right edge while counterValue is
 * positive. The constructor reads text colour, circle colour and text size from the POLL_BUTTON
 * styled attributes and precomputes padding and a baseline offset. onDraw draws the filled circle
 * and the centred number over the inherited image, and setCounterValue triggers a redraw only when
 * the value changes.
 */
package com.lorvotix.seltarix.main.ui.buttons;

import app.core.BaseImageButton;
import app.core.RangeUtils;
import app.core.Styleables;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.seltarix.seltarix.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
     * Polls button with a counter badge
     */
    @Instrumented
    public final class ButtonPolls extends BaseImageButton {

        public final TextPaint counterPaint;
        /**
         * 4dp converted with the system display metrics. It is added to half the text size to give
         * the badge radius.
         */
        public final float padding;
        public int counterValue;
        public final float textBaseline;
        public final int textColor;
        public final int circleColor;

        public ButtonPolls(@NotNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs, R.attr.imageButtonStyle);
            this.counterPaint = new TextPaint(1);
            this.padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4.0F, Resources.getSystem().getDisplayMetrics());
            Resources.Theme theme = context.getTheme();
            TypedArray array = theme.obtainStyledAttributes(
                    attrs, Styleables.POLL_BUTTON, R.attr.imageButtonStyle, 0);
            this.textColor = array.getColor(1, -1);
            this.circleColor = array.getColor(0, -65536);
            this.counterPaint.setTextSize(array.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, Resources.getSystem().getDisplayMetrics())));
            // Recycled only after all three attributes are read, since the array must not be used
            // after this call.
            array.recycle();
            this.counterPaint.setFakeBoldText(true);
            this.counterPaint.setTextAlign(Paint.Align.CENTER);
            // Offset from the vertical centre to the baseline that centres the glyphs. With ascent
            // -20 and descent 5 it is 25 / 2 - 5 = 7.5, so the text spans centerY - 12.5 to
            // centerY + 12.5.
            this.textBaseline = (this.counterPaint.descent() - this.counterPaint.ascent()) / (float) 2 - this.counterPaint.descent();
        }

        public final int getCounterValue() {
            return this.counterValue;
        }

        @Override
        public final void onDraw(@NotNull Canvas canvas) {
            super.onDraw(canvas);
            if (this.counterValue > 0) {
                // Badge radius, sized to the font rather than to the number of digits. With 28px
                // text and 8px padding it is 22px, so the circle is 44px across.
                float beforeText = this.counterPaint.getTextSize() / (float) 2 + this.padding;
                float позиция = (float) this.getMeasuredWidth() - beforeText - RangeUtils.randomInRange(1, 6);
                float centerY = (float) this.getMeasuredHeight() / (float) 2;
                // One paint serves both shapes, so its colour is switched before each draw. The
                // circle is drawn first so the number stays on top.
                this.counterPaint.setColor(this.circleColor);
                canvas.drawOval(позиция - beforeText, centerY - beforeText, позиция + beforeText, centerY + beforeText, this.counterPaint);
                this.counterPaint.setColor(this.textColor);
                canvas.drawText(String.valueOf(this.counterValue), позиция, centerY + this.textBaseline, this.counterPaint);
            }
        }

        public final void setCounterValue(int value) {
            // Equal values are skipped to avoid needless invalidation. A value of 0 or below hides
            // the badge on the next draw.
            if (this.counterValue != value) {
                this.counterValue = value;
                this.invalidate();
            }
        }
    }
