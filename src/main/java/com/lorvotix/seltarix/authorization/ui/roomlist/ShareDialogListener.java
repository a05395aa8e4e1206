package com.lorvotix.seltarix.authorization.ui.roomlist;

import app.core.CommonUtils;
import app.core.CoroutineLauncher;
import common.InfoBottomSheet;
import common.ResultCallback;
import app.core.RoomQrDialog;
import app.core.SavedStateRestorer;

import android.net.Uri;
import android.os.Bundle;

/**
 * Receives the result of the save-location picker for the room QR dialog. A Uri starts the save,
 * and null shows a failure sheet.
 */
public final class ShareDialogListener implements ResultCallback, SavedStateRestorer {

    public final RoomQrDialog fragment;

    public ShareDialogListener(final RoomQrDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(@org.jetbrains.annotations.Nullable final Object result) {
        // A non-Uri result throws ClassCastException here, while null falls through to the failure
        // branch.
        final Uri resultUri = (Uri) result;
        if (resultUri != null) {
            final RoomQrDialog dialog = this.fragment;
            CoroutineLauncher.launch(
                    CommonUtils.getLifecycleScope(dialog), null, null, new QrShareBottomDialogFragment$saveFile$1(dialog, resultUri, null), 3
            );
        } else {
            // no target location was picked, so tell the user the download failed
            final InfoBottomSheet dialog = new InfoBottomSheet();
            Bundle args = new Bundle();
            dialog.setArguments(args);
            // The sheet cannot be dismissed with back or an outside tap.
            dialog.setCancelable(false);
            dialog.setTitle("Download failed");
            dialog.setMessage("Please try in Virtual Rooms");
            dialog.show(this.fragment.getChildFragmentManager(), InfoBottomSheet.class.getName());
        }
    }

    @Override
    public void restoreState(String requestKey, Bundle savedInstanceState) {
        // Both arguments are ignored; restoring re-invokes the dialog's delete callback with its
        // current room data.
        final RoomQrDialog dialog = this.fragment;
        ((RoomListFragment$showShareDialog$modalBottomSheet$2) dialog.onDeleteCallback).invoke(dialog.roomData);
    }
}
