/*
 * RecyclerView adapter that shows a list of DynamicListModel rows of two kinds, chosen by
 * getItemViewType. Rows with empty text show a language: its capitalized name plus current/done
 * markers, and they get a click listener. Rows with text show that text as a colored caption.
 * onCreateViewHolder and onBindViewHolder both branch on the same view type. selectedInfo marks
 * the row whose language code matches it, and updateLanguageItems and setSelectedInfo swap state
 * and rebind every row.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.language.LanguageListModel;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.lorvotix.seltarix.core.utils.CoreExtKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DynamicLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants set in the constructor: TYPE_ITEM is 1 and TYPE_HEADER is 2, and
     * getItemViewType returns one of them.
     */
    public final int TYPE_HEADER;
    public final int TYPE_ITEM;
    public ArrayList<DynamicListModel> items;
    /**
     * Language whose row shows the markers, or null to mark no row; setSelectedInfo changes it and
     * rebinds the list.
     */
    public LanguageInfo selectedInfo;
    public final SelectionState listener;
    public final Function1<LanguageInfo, Unit> clickHandler;

    public DynamicLanguageAdapter(ArrayList<DynamicListModel> items, SelectionState listener, Function1<LanguageInfo, Unit> clickHandler) {
        super();
        this.TYPE_ITEM = 1;
        this.TYPE_HEADER = 2;
        this.listener = listener;
        this.clickHandler = clickHandler;
        this.items = items;
        // Stable ids come from getItemId, which returns the row position.
        this.setHasStableIds(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_HEADER rows (empty text) get the language layout and a click listener; every other
        // view type gets the text layout with no listener.
        if (viewType == this.TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_holder_layout, parent, false);
            RecyclerView.ViewHolder holder = new LanguageHolder(view);
            holder.itemView.setOnClickListener(new ActionClickListener(4, holder, this));
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_holder_text, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = this.getItemViewType(position);
        String text = null;
        if (viewType == this.TYPE_HEADER) {
            // The row's language; for this view type the row's text is empty.
            LanguageListModel langInfo = this.items.get(position).language;
            SelectionState listener = this.listener;
            if (listener instanceof LanguageItem) {
                Checks.areEqual(((LanguageItem) listener).languageInfo.getLangCode(), langInfo.code);
            }
            if (listener instanceof OutSelectionState) {
                Checks.areEqual(((OutSelectionState) listener).languageInfo.getLangCode(), langInfo.code);
            }

            LanguageHolder languageHolder = (LanguageHolder) holder;
            LanguageInfo selectedInfo = this.selectedInfo;
            Checks.checkNotNullParameter(langInfo, "langInfo");
            // Matches by language code only. For example, a row with code "de" is selected when
            // selectedInfo.getLangCode() returns "de", and a null selectedInfo selects no row.
            boolean isSelected = false;
            if (selectedInfo != null) {
                isSelected = Checks.areEqual(langInfo.code, selectedInfo.getLangCode());
            }

            String name = langInfo.name;
            if (name != null) {
                // Uppercases the first character (Kotlin's uppercaseChar; capitalize after it changes
                // nothing more). An empty name skips this step, and a null name leaves the caption
                // text null.
                if (name.length() > 0) {
                    String first = String.valueOf(Character.toUpperCase(name.charAt(0)));
                    String rest = name.substring(1);
                    name = first + rest;
                }
                text = name;
            }

            languageHolder.captionText.setText(text);
            // Both markers are shown or hidden together on every bind, so a recycled holder never
            // keeps a previous row's marker state.
            if (isSelected) {
                CoreExtKt.show(languageHolder.currentLangView);
                CoreExtKt.show(languageHolder.doneView);
            } else {
                CoreExtKt.hide(languageHolder.doneView);
                CoreExtKt.hide(languageHolder.currentLangView);
            }

        } else {
            String headerText = this.items.get(position).text;
            TextView textView = ((HeaderHolder) holder).captionText;
            textView.setText(headerText);
            // Passing a null theme resolves the color from resources without any theme attributes.
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.dynamic_header_text_color, null));
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so row 3 has id 3 whatever item it holds.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Empty text picks the language row type; text must be non-null, or length() throws.
        if (this.items.get(position).text.length() == 0) {
            return this.TYPE_HEADER;
        }
        return this.TYPE_ITEM;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Replaces the rows (the search results or the sectioned list) and rebinds them all.
     */
    public final void updateLanguageItems(ArrayList<DynamicListModel> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public final void setSelectedInfo(LanguageInfo info) {
        // Skips the full rebind when the new info equals the current one, including null replaced
        // by null.
        if (!Checks.areEqual(this.selectedInfo, info)) {
            this.selectedInfo = info;
            this.notifyDataSetChanged();
        }

    }
}
