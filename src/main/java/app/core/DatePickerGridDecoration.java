/*
 * Acts on attach only when the RecyclerView's adapter is a
 * com.google.android.material.datepicker.m and its layout manager is a GridLayoutManager; any
 * other pairing returns at once.
 */
package app.core;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class DatePickerGridDecoration extends ItemDecorationBase {

    @Override
    public final void onAttach(RecyclerView parent) {
        if (! (parent.getAdapter() instanceof com.google.android.material.datepicker.m)
                || ! (parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        com.google.android.material.datepicker.m adapter = (com.google.android.material.datepicker.m) parent.getAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        throw null;
    }
}
