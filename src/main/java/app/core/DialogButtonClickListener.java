package app.core;

import android.view.View;

/**
 * The message dialog's buttons: type 0 is cancel, type 1 OK. The dialog hears the click first,
 * then closes.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final AbstractMessageDialog dialog;
    public final int type;

    public DialogButtonClickListener(AbstractMessageDialog dialog, int type) {
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (this.type == 0) {
            this.dialog.onCancelClicked();
        } else {
            this.dialog.onOkClicked();
        }
        this.dialog.dismiss();
    }
}
