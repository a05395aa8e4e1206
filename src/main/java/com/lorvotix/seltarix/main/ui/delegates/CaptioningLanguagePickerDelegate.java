/*
 * Connects the captions view model's language events to the language list on the solo captions
 * screen. A loading state disables the list. A list of languages hides the toolbar, re-enables the
 * list, fills it with those languages and the given pick callback, and makes it visible. Session
 * events are observed but ignored.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import android.view.View;

import app.core.LanguagesListEvent;
import app.core.LoadingState;
import kotlin.jvm.functions.Function1;

import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo;
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.views.ToolbarView;

public final class CaptioningLanguagePickerDelegate {
    public final ToolbarView toolbar;
    public final WidgetLanguageList languageList;
    public final FragmentCaptionsSolo captionsFragment;
    public final VmCaptions interaction;
    public final Function1 pickerCallback;

    public CaptioningLanguagePickerDelegate(ToolbarView toolbarView, WidgetLanguageList widgetLanguageList, FragmentCaptionsSolo fragmentCaptionsSolo, VmCaptions vmCaptions, Function1 function1) {
        this.toolbar = toolbarView;
        this.languageList = widgetLanguageList;
        this.captionsFragment = fragmentCaptionsSolo;
        this.interaction = vmCaptions;
        this.pickerCallback = function1;
        // Both observers are bound to the fragment's view lifecycle, so construction must happen
        // after that view is created.
        vmCaptions.get_sessionEvents().observe(fragmentCaptionsSolo.getViewLifecycleOwner(), this::onInitEvent);
        vmCaptions.get_languageEvents().observe(fragmentCaptionsSolo.getViewLifecycleOwner(), this::onLangPickerEvent);
    }

    /** The initial picker event needs no handling for captioning. */
    private void onInitEvent(Object event) {
    }

    /**
     * Loading disables the picker; the languages to choose from (the event's caption languages)
     * open it over the screen, nothing preselected.
     */
    private void onLangPickerEvent(Object event) {
        if (event instanceof LoadingState) {
            languageList.setEnabled(false);
        } else if (event instanceof LanguagesListEvent) {
            // The toolbar is optional; when it is null, only the list changes.
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            // Undoes the disable applied by an earlier loading state.
            languageList.setEnabled(true);
            languageList.showLanguages(null, pickerCallback, null, ((LanguagesListEvent) event).getLanguages(), true);
            languageList.setVisibility(View.VISIBLE);
        }
    }
}
