/*
 * Margin layout params that also carry per-child decor data: decorInfo, a decorInsets rectangle,
 * and two flags that start as true and false.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.i;

/** LayoutParams */
public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    public i decorInfo;
    public final Rect decorInsets = new Rect();
    public boolean insetsEnabled = true;
    public boolean ignoreInsets = false;

    public RecyclerLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
    }

    public RecyclerLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public RecyclerLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    /**
     * The cast picks the plain LayoutParams super constructor, so only width and height carry
     * over; margins, insets and flags start at their defaults.
     */
    public RecyclerLayoutParams(RecyclerLayoutParams source) {
        super((ViewGroup.LayoutParams) source);
    }
}
