/*
 * Listener bound to a ViewPager2 whose behaviour depends on mode. Mode 0 reacts to both state
 * changes and index changes on the pager. Any other mode reacts only to index changes, by moving
 * focus.
 */
package app.core;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerCallback extends SimpleListener {
    public final int mode;
    public final ViewPager2 pager;

    public PagerCallback(ViewPager2 pager, int mode) {
        this.mode = mode;
        this.pager = pager;
    }

    // app.core.SimpleListener
    @Override
    public void onStateChanged(int i) {
        switch (this.mode) {
            case 0:
                if (i == 0) {
                    this.pager.h();
                    return;
                }
                return;
            default:
                return;
        }
    }

    // app.core.SimpleListener
    @Override
    public final void onIndexChanged(int index) {
        switch (this.mode) {
            case 0:
                ViewPager2 pager = this.pager;
                // Only a changed index is stored and followed by E.P(), so repeating the current
                // index does nothing.
                if (pager.o_2 != index) {
                    pager.o_2 = index;
                    pager.E.P();
                    return;
                }
                return;
            default:
                this.pager.clearFocus();
                if (this.pager.hasFocus()) {
                    // 2 is View.FOCUS_FORWARD. Focus moves to u only if the pager or a descendant
                    // still holds focus after clearFocus.
                    this.pager.u.requestFocus(2);
                    return;
                }
                return;
        }
    }
}
