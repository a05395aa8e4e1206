/*
 * Snap helper bound to a ViewPager2 that returns no snap view while pager.d() is true and
 * otherwise uses the base helper's choice.
 */
package app.core;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerSnapHelper extends BaseSnapHelper {
    public final ViewPager2 pager;

    public PagerSnapHelper(ViewPager2 pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final View findSnapView(androidx.recyclerview.widget.e layoutManager) {
        if (this.pager.d()) {
            return null;
        }
        return super.findSnapView(layoutManager);
    }
}
