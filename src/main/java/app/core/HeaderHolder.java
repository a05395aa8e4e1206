/*
 * Looks up the row's caption TextView once, when the holder is created, so binding a header only
 * needs to set its text.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;

/**
 * A section label row of DynamicLanguageAdapter (layout dynamic_holder_text).
 */
public final class HeaderHolder extends RecyclerView.ViewHolder {
    public final TextView captionText;

    public HeaderHolder(View view) {
        super(view);
        // If the layout lacks captionText, the field is null.
        this.captionText = (TextView) view.findViewById(R.id.captionText);
    }
}
