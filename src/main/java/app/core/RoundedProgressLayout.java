/*
 * LinearLayout that paints a rounded bar behind its children, covering a fraction of its width
 * given by progress. The bar colour and corner radius are read once from styled attributes when
 * the view is constructed. setProgress triggers a redraw only after layout, and dispatchDraw
 * paints the bar before the children.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.seltarix.seltarix.R;

public abstract class RoundedProgressLayout extends LinearLayout {

    public final Paint backgroundPaint;
    public final float cornerRadius;
    public float progress;

    public RoundedProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.backgroundPaint = new Paint();
        // Attributes missing from the XML fall back to colour 0 and radius 0.
        TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedProgressLayout, 0, 0);
        Checks.checkExpressionValue(typedArray, "obtainStyledAttributes(...)");

        this.backgroundPaint.setColor(typedArray.getColor(R.styleable.RoundedProgressLayout_roundedProgressColor, 0));
        this.cornerRadius = typedArray.getDimension(R.styleable.RoundedProgressLayout_roundedCornerRadius, 0.0F);
        // A zero radius skips outline clipping, so both the view and the bar keep square corners.
        if (this.cornerRadius != 0.0F) {
            this.setClipToOutline(true);
            this.setOutlineProvider(new RoundedOutlineProvider(this.cornerRadius));
        }
        typedArray.recycle();
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        // Before the first layout there are no measured sizes yet, and the first draw picks up the
        // stored value anyway.
        if (this.isLaidOut()) {
            this.invalidate();
        }

    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Checks.checkParameter(canvas, "canvas");
        // Colour 0 is fully transparent and zero progress has no width, so in either case drawing
        // is skipped.
        if (this.backgroundPaint.getColor() != 0 && this.progress != 0.0F) {
            // The bar width scales linearly: a measured width of 400 at progress 0.25 gives a
            // 100-pixel bar. Progress is used as given, with no clamping.
            canvas.drawRoundRect(0.0F, 0.0F, (float) this.getMeasuredWidth() * this.progress, (float) this.getMeasuredHeight(), this.cornerRadius, this.cornerRadius, this.backgroundPaint);
        }

        // Children are drawn after the bar so they appear on top of it.
        super.dispatchDraw(canvas);
    }

}
