/*
 * Searchable language picker built as a vertical LinearLayout. It inflates a toolbar with a back
 * button and title, a search field with a clear icon, and a RecyclerView. Callers supply
 * languagesList, searchText follows the search field through its watcher, and filterLanguages
 * turns those two fields into display rows. With no search text the rows are grouped under two
 * headers, popular codes first. Otherwise they form a flat list of languages whose name, code or a
 * local name contains the text. The back button calls whatever onCancelClicked holds at click
 * time.
 */
package com.lorvotix.seltarix.main.ui.languages;

import app.core.Action;
import app.core.DynamicListModel;
import app.core.GravityLayoutParams;
import app.core.Checks;
import app.core.DynamicLanguageAdapter;
import app.core.StringSearch;
import app.core.TextWatcherAdapter;
import app.core.WindowInsetsListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.language.LanguageListModel;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class DynamicWidgetLanguageList extends LinearLayout {
    /**
     * Drawable resource for the back button. The styled attribute backIcon sets it during
     * construction; a later setBackIcon changes only this field, not the image shown.
     */
    public int backIcon;

    /**
     * Input of filterLanguages; replacing it does not rebuild any rows by itself.
     */
    @NotNull
    public List<LanguageListModel> languagesList;

    @Nullable
    public LanguageInfo lastSelectedLanguage;

    @Nullable
    public DynamicLanguageAdapter languageSelectedListener;

    @Nullable
    public Action onCancelClicked;

    /**
     * Starts empty, so the first filterLanguages call yields the grouped view.
     */
    @NotNull
    public String searchText;

    public final View rootView;

    public final RecyclerView languagesRecyclerView;

    public final EditText searchEditText;

    public final TextView titleView;

    public DynamicWidgetLanguageList(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Checks.checkNotNullParameter(context, "context");
        this.backIcon = R.drawable.ic_logout_white;
        this.searchText = "";
        this.languagesList = new ArrayList<>();
        setOrientation(VERTICAL);
        View inflate = View.inflate(context, R.layout.widget_dynamic_language_selection, this);
        Checks.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.rootView = inflate;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetLanguageList, 0, 0);
        try {
            // If the backIcon attribute is not given, getResourceId falls back to ic_logout_white.
            this.backIcon = attributes.getResourceId(R.styleable.WidgetLanguageList_backIcon, R.drawable.ic_logout_white);
        } finally {
            // recycle sits in finally so the TypedArray is released even when reading the
            // attribute throws.
            attributes.recycle();
        }
        View findViewById = inflate.findViewById(R.id.editTextSearch);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.searchEditText = (EditText) findViewById;
        View findViewById2 = inflate.findViewById(R.id.clearText);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        ImageView clearTextImageView = (ImageView) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.rvLanguages);
        Checks.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.languagesRecyclerView = (RecyclerView) findViewById3;
        this.languagesRecyclerView.setHasFixedSize(true);
        ((ImageButton) inflate.findViewById(R.id.btnToolbarBack)).setImageResource(this.backIcon);
        // The back button runs onCancelClicked, if set (no case of the merged ClickHandler is for
        // this list).
        inflate.findViewById(R.id.btnToolbarBack).setOnClickListener(v -> {
            // Read at click time, so an Action set after construction is still used; a null Action
            // makes the click do nothing.
            Action onCancel = this.onCancelClicked;
            if (onCancel != null) {
                onCancel.invoke();
            }
        });
        // The toolbar is handed to the insets listener and also searched for the title view, so
        // the layout must contain languageListToolbar with a tvToolbarTitle inside.
        ViewGroup languageListToolbar = (ViewGroup) inflate.findViewById(R.id.languageListToolbar);
        inflate.setOnApplyWindowInsetsListener(new WindowInsetsListener(0, languageListToolbar, this));
        View toolbarTitle = languageListToolbar.findViewById(R.id.tvToolbarTitle);
        Checks.checkNotNullExpressionValue(toolbarTitle, "findViewById(...)");
        this.titleView = (TextView) toolbarTitle;
        // The clear icon empties the search field; its watcher then resets searchText.
        clearTextImageView.setOnClickListener(v -> this.searchEditText.getText().clear());
        // filterLanguages reads the searchText field, not the EditText; the watcher updates that
        // field and hands the adapter, if one is set, the new rows.
        this.searchEditText.addTextChangedListener(new TextWatcherAdapter(6, this));
    }

    /**
     * Builds a new row list on each call from languagesList and searchText and returns it; it does
     * not touch the RecyclerView or its adapter. Example with no search text and languagesList
     * [ITA, ABC, ENG]: the rows are header "Popular languages", ITA, ENG, then header "Available
     * languages", ABC. Each group keeps languagesList order, not the order of the code list.
     */
    public final ArrayList<DynamicListModel> filterLanguages() {
        ArrayList<DynamicListModel> filterList = new ArrayList<>();
        if (this.searchText.length() == 0) {
            // Without a search term, popular languages come first, each group under its own header
            ArrayList popularLanguageCodes = CollectionsKt.arrayListOf(new String[]{"ENG", "FRA", "DEU", "SPA", "FRC", "CMN", "ITA", "JAP", "SPM", "KOR"});
            ArrayList<LanguageListModel> popularLanguages = new ArrayList<>();
            ArrayList<LanguageListModel> availableLanguages = new ArrayList<>();
            for (LanguageListModel language : this.languagesList) {
                // Codes are matched by exact equals against the list above, so case must match,
                // and a null code falls into the available group.
                if (CollectionsKt.contains(popularLanguageCodes, language.code)) {
                    popularLanguages.add(language);
                } else {
                    availableLanguages.add(language);
                }
            }
            // Both headers are added even when their group is empty. A header row carries its
            // label as the first argument plus a placeholder model with empty code and name, while
            // language rows pass an empty label.
            filterList.add(new DynamicListModel("Popular languages", new LanguageListModel(24, "", "", EmptyList.INSTANCE, false)));
            for (LanguageListModel language : popularLanguages) {
                filterList.add(new DynamicListModel("", language));
            }
            filterList.add(new DynamicListModel("Available languages", new LanguageListModel(24, "", "", EmptyList.INSTANCE, false)));
            for (LanguageListModel language : availableLanguages) {
                filterList.add(new DynamicListModel("", language));
            }
            return filterList;
        }
        // Search path, with no headers. Each language is tested on its name, then its code, then
        // its local names, and the first hit adds it once; a null field just moves on to the next
        // test. For example, the text "ren" against the name "French" adds the language without
        // looking at its code.
        ArrayList<LanguageListModel> matchingLanguages = new ArrayList<>();
        for (LanguageListModel language : this.languagesList) {
            String name = language.name;
            if (name == null || !StringSearch.contains(name, this.searchText, true)) {
                String code = language.code;
                if (code == null || !StringSearch.contains(code, this.searchText, true)) {
                    List localNames = language.localNames;
                    // With no name or code hit, a null or empty localNames list means no match.
                    if (localNames == null || localNames.isEmpty()) {
                        continue;
                    }
                    boolean localNameMatches = false;
                    Iterator iterator = localNames.iterator();
                    while (iterator.hasNext()) {
                        if (StringSearch.contains((String) iterator.next(), this.searchText, true)) {
                            localNameMatches = true;
                            break;
                        }
                    }
                    if (!localNameMatches) {
                        continue;
                    }
                }
            }
            matchingLanguages.add(language);
        }
        // The copy keeps languagesList order; if nothing matches, the method returns an empty
        // list.
        for (LanguageListModel language : CollectionsKt.toList(matchingLanguages)) {
            filterList.add(new DynamicListModel("", language));
        }
        return filterList;
    }

    public final int getBackIcon() {
        return this.backIcon;
    }

    @NotNull
    public final List<LanguageListModel> getLanguagesList() {
        return this.languagesList;
    }

    @Nullable
    public final LanguageInfo getLastSelectedLanguage() {
        return this.lastSelectedLanguage;
    }

    @Nullable
    public final Action getOnCancelClicked() {
        return this.onCancelClicked;
    }

    @NotNull
    public final String getSearchText() {
        return this.searchText;
    }

    /**
     * Returns "" when the title view holds no text.
     */
    @NotNull
    public final String getTitle() {
        CharSequence text = this.titleView.getText();
        if (text != null) {
            String title = text.toString();
            if (title != null) {
                return title;
            }
        }
        return "";
    }

    public final void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    /**
     * Each call replaces the button's layout params with a new GravityLayoutParams holding the
     * chosen gravity; false gives Gravity.START. Nothing happens if the layout has no
     * btnToolbarBack view.
     */
    public final void setBackIconOrientation(boolean isRtlIconOrientation) {
        GravityLayoutParams lp = new GravityLayoutParams();
        lp.gravity = isRtlIconOrientation ? 8388613 : Gravity.START;
        ImageButton imageButton = (ImageButton) this.rootView.findViewById(R.id.btnToolbarBack);
        if (imageButton != null) {
            imageButton.setLayoutParams(lp);
        }
    }

    /**
     * Only swaps the reference; rows change when filterLanguages is next called.
     */
    public final void setLanguagesList(@NotNull List<LanguageListModel> value) {
        Checks.checkNotNullParameter(value, "<set-?>");
        this.languagesList = value;
    }

    public final void setLastSelectedLanguage(@Nullable LanguageInfo languageInfo) {
        this.lastSelectedLanguage = languageInfo;
    }

    public final void setOnCancelClicked(@Nullable Action onCancelClicked) {
        this.onCancelClicked = onCancelClicked;
    }

    /**
     * Changes the filter input without touching the EditText, so the two can differ until the next
     * edit of the field.
     */
    public final void setSearchText(@NotNull String value) {
        Checks.checkNotNullParameter(value, "<set-?>");
        this.searchText = value;
    }

    public final void setTitle(@NotNull String value) {
        Checks.checkNotNullParameter(value, "value");
        this.titleView.setText(value);
    }

    /**
     * Changes the shown image only; backIcon and getBackIcon keep the older value.
     */
    public final void setUpdatedBackIcon(int iconRes) {
        ((ImageButton) this.rootView.findViewById(R.id.btnToolbarBack)).setImageResource(iconRes);
    }
}
