/*
 * Gives edge positions for a RecyclerView layout manager along one axis fixed at construction:
 * orientation 0 reads left and right paddings and margins, and any other value reads top and
 * bottom. Start edges subtract the leading margin from the view's edge, and end edges add the
 * trailing margin.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutOrientationHelper {

    public final androidx.recyclerview.widget.e layoutManager;

    public final int orientation;

    public LayoutOrientationHelper(androidx.recyclerview.widget.e layoutManager, int orientation) {
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * With orientation 0 this is manager.y minus the right padding, so y=1080 and paddingRight=24
     * give 1056; otherwise it is manager.z minus the bottom padding.
     */
    public final int getEndAfterPadding() {
        int i = this.orientation;
        androidx.recyclerview.widget.e manager = this.layoutManager;
        switch (i) {
            case 0:
                return manager.y - manager.getPaddingRight();
            default:
                return manager.z - manager.getPaddingBottom();
        }
    }

    public final int getEndWithMargin(View view) {
        int i = this.orientation;
        // The cast needs RecyclerLayoutParams on the view; a view with other params throws
        // ClassCastException.
        RecyclerLayoutParams recyclerLayoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        switch (i) {
            case 0:
                // The value comes from e.O(view) plus the margin, so O=300 with rightMargin 8
                // gives 308.
                return androidx.recyclerview.widget.e.O(view) + ((ViewGroup.MarginLayoutParams) recyclerLayoutParams).rightMargin;
            default:
                return androidx.recyclerview.widget.e.J(view) + ((ViewGroup.MarginLayoutParams) recyclerLayoutParams).bottomMargin;
        }
    }

    public final int getStartAfterPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return this.layoutManager.getPaddingTop();
        }
    }

    public final int getStartWithMargin(View view) {
        int i = this.orientation;
        RecyclerLayoutParams recyclerLayoutParams = (RecyclerLayoutParams) view.getLayoutParams();
        switch (i) {
            case 0:
                // The value comes from e.L(view) minus the margin, so L=100 with leftMargin 16
                // gives 84.
                return androidx.recyclerview.widget.e.L(view) - ((ViewGroup.MarginLayoutParams) recyclerLayoutParams).leftMargin;
            default:
                return androidx.recyclerview.widget.e.P(view) - ((ViewGroup.MarginLayoutParams) recyclerLayoutParams).topMargin;
        }
    }
}
