/*
 * Pairs a view with three left/top integer pairs that start at zero and are filled in by callers.
 */
package app.core;

import android.view.View;

public final class ViewOffsets {
    public int offsetLeft;
    public int offsetTop;
    public int relativeLeft;
    public int relativeTop;
    public int layoutLeft;
    public int layoutTop;
    public final View view;

    public ViewOffsets(View view) {
        this.view = view;
    }
}
