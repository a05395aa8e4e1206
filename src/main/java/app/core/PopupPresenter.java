/*
 * Contract for a popup that shows a ListAdapter at given x and y coordinates, with a settable
 * title, icon, width and two offsets, and with ways to dismiss it or ask whether it is showing.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface PopupPresenter {
    void setAdapter(ListAdapter adapter);

    void setOffset(int offset);

    void setOffsetX(int offsetX);

    void setIcon(Drawable icon);

    void show(int x, int y);

    void setTitle(CharSequence title);

    Drawable getIcon();

    CharSequence getTitle();

    int getWidth();

    int getOffset();

    void dismiss();

    boolean isShowing();

    void setWidth(int width);
}
