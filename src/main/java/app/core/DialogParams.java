/*
 * Collects a dialog's settings before it is built: the themed context and its inflater are fixed,
 * and callers fill in every other field.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

/** The parameters for configuring a dialog. */
public final class DialogParams {
    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;
    public Drawable icon;
    public CharSequence title;
    public View view;
    public ListItemAdapter adapter;
    public Object userData;
    public DialogInterface.OnClickListener onClickListener;
    public boolean isSingleChoice;
    /**
     * Starts at -1, which is below any list index.
     */
    public int checkedItem = -1;

    public DialogParams(ContextThemeWrapper context) {
        this.context = context;
        // The inflater comes from the themed wrapper, so the views it inflates use that wrapper's
        // theme.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
