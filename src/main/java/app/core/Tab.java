/*
 * Holds one tab's icon, text, custom view, position, owning TabLayout and TabView. The setters
 * store the value and then ask the view to update, and select hands the tab to its parent.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class Tab {
    public Drawable icon;
    public View customView;
    public int position;
    public TabLayout parent;
    public CharSequence text;
    public TabView view;

    public final void setIcon(Drawable drawable) {
        this.icon = drawable;
        TabLayout tabLayout = this.parent;
        // parent must be non-null here; when L is 1 or O is 2, the layout is also refreshed
        // through j(true).
        if (tabLayout.L == 1 || tabLayout.O == 2) {
            tabLayout.j(true);
        }
        TabView tabView = this.view;
        if (tabView != null) {
            tabView.update();
        }
    }

    public final void setText(String label) {
        // isEmpty(null) is always true, so the content description is set whenever the label is
        // non-empty and the view exists.
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(label) && this.view != null) {
            this.view.setContentDescription(label);
        }
        this.text = label;
        TabView tabView = this.view;
        if (tabView != null) {
            tabView.update();
        }
    }

    public final void select() {
        TabLayout tabLayout = this.parent;
        // A detached tab cannot be selected, so this fails with IllegalArgumentException rather
        // than a NullPointerException.
        if (tabLayout == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        tabLayout.h(this, true);
    }
}
