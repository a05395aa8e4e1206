/*
 * Click listener holding a dialog owner and a kind; a click evaluates owner.getClass(), whichever
 * kind, and does nothing else.
 */
package app.core;

import android.view.View;

public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;

    public final DialogFragment2 owner;

    public ClickHandler2(DialogFragment2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DialogFragment2 owner = this.owner;
        // Both kinds only require a non-null owner.
        switch (kind) {
            case 0:
                owner.getClass();
                return;
            default:
                owner.getClass();
                return;
        }
    }
}
