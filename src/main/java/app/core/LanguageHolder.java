package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;

/**
 * A language row of DynamicLanguageAdapter (layout dynamic_holder_layout): the name, and the two
 * markers shown on the selected language.
 */
public final class LanguageHolder extends RecyclerView.ViewHolder {
    public final TextView captionText;
    public final View currentLangView;
    public final View doneView;

    public LanguageHolder(View view) {
        super(view);
        this.captionText = (TextView) view.findViewById(R.id.captionText);
        this.currentLangView = view.findViewById(R.id.currentLangView);
        this.doneView = view.findViewById(R.id.doneView);
    }
}
