/*
 * Language picker without search: a vertical LinearLayout with a toolbar (back button, title) and
 * a RecyclerView. showLanguages takes the caller's list, sorts it with LanguageFilter, pins the
 * special none, source and floor entries, and installs a new LanguageListAdapter. A pick in the
 * adapter goes to the caller's callback, then to the adapter's selection marker, then to
 * lastSelectedLanguage. The special entries are recognised in the incoming list by contains and
 * remove, so through LanguageInfo.equals.
 */
package com.lorvotix.seltarix.main.ui.languages;

import app.core.Action;
import app.core.GravityLayoutParams;
import app.core.Checks;
import app.core.LanguageFilter;
import app.core.LanguageListAdapter;
import app.core.SelectionState;
import app.core.WindowInsetsListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.models.LanguageInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class WidgetLanguageList extends LinearLayout {
    public int backIcon;

    @Nullable
    public LanguageInfo lastSelectedLanguage;

    @Nullable
    public Action onCancelClicked;

    public final View rootView;

    public final RecyclerView languagesRecyclerView;

    /**
     * The three special entries are made per widget in the constructor. The none entry is fixed,
     * while source and floor can be replaced through their setters before the next showLanguages
     * call.
     */
    public final LanguageInfo noneLanguage;

    public LanguageInfo srcLanguage;

    public LanguageInfo florLanguage;

    public final TextView titleView;

    public WidgetLanguageList(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Checks.checkNotNullParameter(context, "context");
        this.backIcon = R.drawable.ic_logout_white;
        this.noneLanguage = new LanguageInfo(28, "NONE", "None", null, false);
        this.srcLanguage = new LanguageInfo(28, "SRC", "source", null, false);
        // Uses the same code string as srcLanguage and differs only in its name.
        this.florLanguage = new LanguageInfo(28, "SRC", "Floor", null, false);
        setOrientation(VERTICAL);
        View inflate = View.inflate(context, R.layout.widget_language_selection, this);
        Checks.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.rootView = inflate;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WidgetLanguageList, 0, 0);
        try {
            this.backIcon = attributes.getResourceId(R.styleable.WidgetLanguageList_backIcon, R.drawable.ic_logout_white);
        } finally {
            attributes.recycle();
        }
        View findViewById = inflate.findViewById(R.id.rvLanguages);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.languagesRecyclerView = (RecyclerView) findViewById;
        this.languagesRecyclerView.setHasFixedSize(true);
        ((ImageButton) inflate.findViewById(R.id.btnToolbarBack)).setImageResource(this.backIcon);
        // ClickHandler's case 17 (that merged listener waits on classes outside the build) stands
        // here: the back button runs onCancelClicked, if set.
        inflate.findViewById(R.id.btnToolbarBack).setOnClickListener(v -> {
            // Looked up at click time, so setOnCancelClicked works after construction; null means
            // the click does nothing.
            Action onCancel = this.onCancelClicked;
            if (onCancel != null) {
                onCancel.invoke();
            }
        });
        // The layout must contain languageListToolbar with a tvToolbarTitle inside it.
        ViewGroup languageListToolbar = (ViewGroup) inflate.findViewById(R.id.languageListToolbar);
        inflate.setOnApplyWindowInsetsListener(new WindowInsetsListener(1, languageListToolbar, this));
        View toolbarTitle = languageListToolbar.findViewById(R.id.tvToolbarTitle);
        Checks.checkNotNullExpressionValue(toolbarTitle, "findViewById(...)");
        this.titleView = (TextView) toolbarTitle;
    }

    /**
     * Each call clears lastSelectedLanguage and installs a new adapter. The entries are sorted by
     * name (LanguageFilter), so [B, NONE, SRC_LANGUAGE, A] becomes [SRC_LANGUAGE, A, B, NONE].
     */
    public final void showLanguages(SelectionState selectionState, Function1<LanguageInfo, Unit> callback, LanguageInfo selectedLanguage, List languages, boolean flag) {
        // Only languages is null-checked. The caller's list itself is never changed, since the
        // sort works on a copy.
        Checks.checkNotNullParameter(languages, "languages");
        // Cleared first, so a selection made in the previous list is not reported for the new one.
        this.lastSelectedLanguage = null;
        LanguageInfo noneLanguage = this.noneLanguage;
        // Presence is checked against the incoming list, so a special entry is re-added only if
        // it was given.
        boolean isNoneIncluded = languages.contains(noneLanguage);
        boolean isSRCIncluded = languages.contains(this.srcLanguage);
        boolean isFlorIncluded = languages.contains(this.florLanguage);
        ArrayList addedList = new ArrayList<>();
        addedList.addAll(CollectionsKt.sortedWith(languages, new LanguageFilter(0)));
        // Special entries: "none" goes to the end, source and floor to the top
        if (isNoneIncluded) {
            // ArrayList.remove drops only the first equal element, so a duplicate of a special
            // entry stays at its sorted place.
            addedList.remove(noneLanguage);
        }
        if (isSRCIncluded) {
            addedList.remove(this.srcLanguage);
        }
        if (isFlorIncluded) {
            addedList.remove(this.florLanguage);
        }
        // The order of re-insertion matters: source is put at index 0, and floor then at index 0
        // ahead of it. Example: sorted [A, SRC, B, FLOR, NONE] becomes [A, B], then [A, B, NONE],
        // then [SRC, A, B, NONE], and finally [FLOR, SRC, A, B, NONE].
        if (isNoneIncluded) {
            addedList.add(noneLanguage);
        }
        if (isSRCIncluded) {
            addedList.add(0, this.srcLanguage);
        }
        if (isFlorIncluded) {
            addedList.add(0, this.florLanguage);
        }
        // SelectionHandler's case for this list (a two-argument callback; the adapter takes one):
        // the callback first, then the adapter's marker, then the list's stored selection.
        Function1<LanguageInfo, Unit> selectionHandler = info -> {
            // Runs on each pick. The adapter is read from the RecyclerView at that moment, which
            // is the one set below unless a later showLanguages call replaced it.
            callback.invoke(info);
            ((LanguageListAdapter) this.languagesRecyclerView.getAdapter()).setSelectedLanguage(info);
            this.lastSelectedLanguage = info;
            return Unit.INSTANCE;
        };
        LanguageListAdapter adapter = new LanguageListAdapter(addedList, selectionState, flag, selectionHandler);
        // The initial marker goes to the adapter only; lastSelectedLanguage stays null until the
        // user picks.
        adapter.setSelectedLanguage(selectedLanguage);
        this.languagesRecyclerView.setAdapter(adapter);
    }

    public final int getBackIcon() {
        return this.backIcon;
    }

    @NotNull
    public final LanguageInfo getFLOR_LANGUAGE() {
        return this.florLanguage;
    }

    @Nullable
    public final LanguageInfo getLastSelectedLanguage() {
        return this.lastSelectedLanguage;
    }

    @NotNull
    public final LanguageInfo getNONE_LANGUAGE() {
        return this.noneLanguage;
    }

    @Nullable
    public final Action getOnCancelClicked() {
        return this.onCancelClicked;
    }

    @NotNull
    public final LanguageInfo getSRC_LANGUAGE() {
        return this.srcLanguage;
    }

    @NotNull
    public final String getTitle() {
        // Returns "" when the title view has no text.
        CharSequence text = this.titleView.getText();
        if (text != null) {
            String title = text.toString();
            if (title != null) {
                return title;
            }
        }
        return "";
    }

    /**
     * Changes the field only; the image is set from it once, in the constructor.
     */
    public final void setBackIcon(int backIcon) {
        this.backIcon = backIcon;
    }

    /**
     * Each call replaces the button's layout params with a new GravityLayoutParams carrying one of
     * two gravity constants. Nothing happens if btnToolbarBack is missing.
     */
    public final void setBackIconOrientation(boolean isRtlIconOrientation) {
        GravityLayoutParams lp = new GravityLayoutParams();
        lp.gravity = isRtlIconOrientation ? 8388613 : 8388611;
        ImageButton imageButton = (ImageButton) this.rootView.findViewById(R.id.btnToolbarBack);
        if (imageButton != null) {
            imageButton.setLayoutParams(lp);
        }
    }

    /**
     * Affects only the next showLanguages call; the installed adapter keeps its list.
     */
    public final void setFLOR_LANGUAGE(@NotNull LanguageInfo languageInfo) {
        Checks.checkNotNullParameter(languageInfo, "<set-?>");
        this.florLanguage = languageInfo;
    }

    public final void setLastSelectedLanguage(@Nullable LanguageInfo languageInfo) {
        this.lastSelectedLanguage = languageInfo;
    }

    public final void setOnCancelClicked(@Nullable Action onCancelClicked) {
        this.onCancelClicked = onCancelClicked;
    }

    /**
     * Like setFLOR_LANGUAGE, this takes effect at the next showLanguages call.
     */
    public final void setSRC_LANGUAGE(@NotNull LanguageInfo languageInfo) {
        Checks.checkNotNullParameter(languageInfo, "<set-?>");
        this.srcLanguage = languageInfo;
    }

    public final void setTitle(@NotNull String value) {
        Checks.checkNotNullParameter(value, "value");
        this.titleView.setText(value);
    }

    /**
     * Changes the image only; getBackIcon keeps returning the older value.
     */
    public final void setUpdatedBackIcon(int iconRes) {
        ((ImageButton) this.rootView.findViewById(R.id.btnToolbarBack)).setImageResource(iconRes);
    }
}
