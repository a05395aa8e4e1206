/*
 * Shows a list of caption names in a dialog and highlights the one equal to the selected name. The
 * list given to the constructor also backs the ArrayAdapter, so getItem and getView index the same
 * items.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seltarix.seltarix.R;

import java.util.List;

public final class CaptionsNameAdapter extends ArrayAdapter {

    public final String selected;

    public final List captionsNameList;

    public CaptionsNameAdapter(Context context, String selected, List captionsNameList) {
        super(context, R.layout.dialog_text_list_item, captionsNameList);
        Checks.checkParameter(selected, "selected");
        Checks.checkParameter(captionsNameList, "captionsNameList");
        this.selected = selected;
        this.captionsNameList = captionsNameList;
    }

    @Override
    public final Object getItem(int i) {
        return (String) this.captionsNameList.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        Checks.checkParameter(parent, "parent");
        // A fresh row is inflated on every call and the passed-in view is not reused, so each row
        // starts unselected and only the match needs setSelected(true); with a null root the
        // inflated row itself is returned.
        View viewInflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_list_item, (ViewGroup) null, true);
        TextView textView = (TextView) viewInflate.findViewById(R.id.listText);
        List list = this.captionsNameList;
        textView.setText((String) list.get(i));
        if (Checks.isEqual(list.get(i), this.selected)) {
            textView.setSelected(true);
        }
        return viewInflate;
    }
}
