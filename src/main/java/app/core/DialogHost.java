/*
 * Every show method builds a fresh dialog and shows it on the child fragment manager, with its
 * class name as the tag. showErrorDialog and showAlertDialog both dismiss whatever errorDialog
 * holds and store their new MessageDialog there, so either one replaces the other's dialog.
 * showProgressDialog first calls the inherited hideProgress and then swaps progressDialog the same
 * way. The Fragment overload of showErrorDialog keeps no reference, so no later call dismisses its
 * dialog.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Base fragment that shows a progress dialog and message dialogs as child fragments, one of each at a time.
 */
public abstract class DialogHost extends BaseProgressFragment {
    /**
     * Copied into each new ConferenceFragment when it is shown, so a change affects only progress
     * dialogs shown afterwards.
     */
    public int style;

    public ConferenceFragment progressDialog;

    public EnterPasswordDialog infoDialog;

    public EnterPinDialog warningDialog;

    public AbstractMessageDialog errorDialog;

    public DialogHost(int i) {
        super(i);
    }

    /**
     * Static so it can be called with any host; this is the untitled variant and sets no text
     * size.
     */
    public static void showErrorDialog(DialogHost host, String message) {
        DialogFragment dialogFragment = host.errorDialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        // Cleared before the replacement is built and set again only after show(), so a failure in
        // between leaves no reference to the dismissed dialog.
        host.errorDialog = null;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setArguments(new Bundle());
        messageDialog.setShowCancelButton(false);
        messageDialog.setTitleText(null);
        messageDialog.setMessageText(message);
        messageDialog.show(host.getChildFragmentManager(), MessageDialog.class.getName());
        host.errorDialog = messageDialog;
    }

    public final void showProgressDialog(String message) {
        hideProgress();
        // Unlike errorDialog, progressDialog is not cleared first; the old reference stays until
        // the new dialog has been shown.
        DialogFragment dialogFragment = this.progressDialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        ConferenceFragment conferenceFragment = new ConferenceFragment();
        conferenceFragment.message = message;
        conferenceFragment.style = this.style;
        String name = ConferenceFragment.class.getName();
        conferenceFragment.show(getChildFragmentManager(), name);
        this.progressDialog = conferenceFragment;
    }

    public final void showAlertDialog(String message, String title, float textSize) {
        DialogFragment dialogFragment = this.errorDialog;
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        this.errorDialog = null;
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setArguments(new Bundle());
        messageDialog.setShowCancelButton(false);
        messageDialog.setTitleText(title);
        messageDialog.setMessageText(message);
        messageDialog.setMessageTextSize(textSize);
        String name = MessageDialog.class.getName();
        messageDialog.show(getChildFragmentManager(), name);
        this.errorDialog = messageDialog;
    }

    /**
     * showErrorDialog for a screen that is not a DialogHost (FragmentMfa): the same untitled
     * message, with no field to keep it in.
     */
    public static void showErrorDialog(Fragment fragment, String message) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setArguments(new Bundle());
        messageDialog.setShowCancelButton(false);
        messageDialog.setTitleText(null);
        messageDialog.setMessageText(message);
        messageDialog.show(fragment.getChildFragmentManager(), MessageDialog.class.getName());
    }
}
