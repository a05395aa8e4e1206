package app.core;

import android.view.View;

import com.lorvotix.seltarix.main.roles.rmtc.adapter.SortOrder;

/**
 * The participant list's sort controls (kind 0 the icon, kind 1 the label): each click flips the
 * order by name, re-sorts the rows and turns the icon.
 */
public final class SortClickListener implements View.OnClickListener {
    public final ParticipantListDialog dialog;
    public final int kind;

    public SortClickListener(ParticipantListDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ParticipantAdapter adapter = dialog.adapter;
        adapter.sortOrder = adapter.sortOrder == SortOrder.ASCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING;
        adapter.refresh();
        dialog.updateSortIcon();
    }
}
