package com.lorvotix.seltarix.authorization.ui.roomlist;

import app.core.ErrorBottomSheetDialogFragment;
import app.core.RoomQrDialog;
import app.core.SavedStateRestorer;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;

/**
 * Receives the result of the save-location picker for the room QR dialog. A Uri starts the save,
 * and null shows a failure sheet.
 */
public final class ShareDialogListener implements ActivityResultCallback<Uri>, SavedStateRestorer {

    public final RoomQrDialog fragment;

    public ShareDialogListener(final RoomQrDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(@org.jetbrains.annotations.Nullable final Uri resultUri) {
        // null (the picker was closed) falls through to the failure branch.
        if (resultUri != null) {
            // saveFile launches the save in the dialog's lifecycle scope.
            this.fragment.saveFile(resultUri);
        } else {
            // no target location was picked, so tell the user the download failed
            final ErrorBottomSheetDialogFragment dialog = new ErrorBottomSheetDialogFragment();
            Bundle args = new Bundle();
            dialog.setArguments(args);
            // The sheet cannot be dismissed with back or an outside tap.
            dialog.setCancelable(false);
            dialog.setTitle("Download failed");
            dialog.setMessage("Please try in Virtual Rooms");
            dialog.show(this.fragment.getChildFragmentManager(), ErrorBottomSheetDialogFragment.class.getName());
        }
    }

    @Override
    public void restoreState(String requestKey, Bundle savedInstanceState) {
        // Both arguments are ignored; restoring re-invokes the dialog's delete callback with its
        // current room data.
        final RoomQrDialog dialog = this.fragment;
        dialog.getOnDeleteCallback().invoke(dialog.getRoomData());
    }
}
