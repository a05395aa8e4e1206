package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;

/**
 * Text watcher shared by several fields; kind selects the case. Kind 6: a
 * DynamicWidgetLanguageList's search field.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextWatcherAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Kind 6 stores the typed text as the list's searchText (null counts as empty) and hands the
     * adapter, if one is set, the rows filterLanguages builds from it.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            default: {
                DynamicWidgetLanguageList list = (DynamicWidgetLanguageList) this.target;
                list.setSearchText(s != null ? s.toString() : "");
                DynamicLanguageAdapter adapter = list.languageSelectedListener;
                if (adapter != null) {
                    adapter.updateLanguageItems(list.filterLanguages());
                }
            }
        }
    }
}
