/*
 * Routes a tap to one of two fragments, chosen by the integer kind given at construction. Kind 0
 * treats the fragment as a RoomQrDialog and either cancels a running room-data update or starts
 * one. Any other kind treats it as a RoomListFragment and opens a fresh usage statistics dialog.
 * The kind must match the fragment's real type, or the cast throws ClassCastException.
 */
package com.lorvotix.seltarix.authorization.ui.roomlist;

import app.core.PreferenceStore;
import common.RoomListFragmentCompanion;
import app.core.RoomQrDialog;
import common.UsageStatisticsDialog;

import android.view.View;

import androidx.fragment.app.n;

import com.lorvotix.seltarix.authorization.ui.buttons.UpdateRoomDataButton;

public final class RoomListClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the QR-dialog branch; every other value takes the default branch.
     */
    public final int kind;
    public final n fragment;

    public RoomListClickListener(n fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        n fragment = this.fragment;
        switch (kind) {
            case 0: {
                final RoomQrDialog dialog = (RoomQrDialog) fragment;
                // a tap while updating cancels the running update
                if (dialog.updateRoomButton.getCurrentState() == UpdateRoomDataButton.UpdateState.Updating) {
                    dialog.updateRoomButton.stopUpdating();
                    return;
                }
                // Starts the update, passes the dialog's room data to its close callback, then
                // disables the button.
                dialog.updateRoomButton.startUpdating();
                ((RoomListFragment$showShareDialog$modalBottomSheet$1) dialog.onCloseCallback).invoke(dialog.roomData);
                final UpdateRoomDataButton button = dialog.updateRoomButton;
                button.setEnabled(false);
                return;
            }
            default: {
                RoomListFragment roomList = (RoomListFragment) fragment;
                RoomListFragmentCompanion companion = RoomListFragment.Companion;
                // Closes the currently shown dialog before a new one is built and shown.
                roomList.dismissDialog();
                // Falls back to an empty string when no usage date has been stored.
                String totalUsageDate = ((PreferenceStore) roomList.viewModel.repository).prefsProvider.getPrefs()
                        .getString("PREFS_TOTAL_USAGE_DATE", "");
                String room = ((PreferenceStore) roomList.viewModel.repository).getRoom();
                // Wraps the fragment's updateTotalUsageStatistic so the statistics dialog can ask
                // the fragment to refresh.
                RoomListFragment$showTotalUsageDialog$modalBottomSheet$1 onUpdate = new RoomListFragment$showTotalUsageDialog$modalBottomSheet$1(0,
                        roomList, RoomListFragment.class, "updateTotalUsageStatistic", "updateTotalUsageStatistic()V", 0);
                UsageStatisticsDialog dialog = new UsageStatisticsDialog(0);
                dialog.totalUsageDate = totalUsageDate;
                dialog.room = room;
                dialog.onUpdate = onUpdate;
                // Shown on the parent fragment manager under the tag "RoomListFragment".
                dialog.show(roomList.getParentFragmentManager(), "RoomListFragment");
                return;
            }
        }
    }
}
