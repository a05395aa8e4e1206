/*
 * Dialog click listener that routes every click by the value fixed at construction: 0 goes to the
 * positive handler and any other value to the negative one. The button index the dialog passes in
 * does not affect the choice, and both handlers have empty bodies.
 */
package app.core;

import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int which;

    public DialogClickHandler(int which) {
        this.which = which;
    }

    private final void onNegativeAction(DialogInterface dialogInterface, int i) {
    }

    private final void onPositiveAction(DialogInterface dialogInterface, int i) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                onPositiveAction(dialogInterface, i);
                return;
            default:
                onNegativeAction(dialogInterface, i);
                return;
        }
    }
}
