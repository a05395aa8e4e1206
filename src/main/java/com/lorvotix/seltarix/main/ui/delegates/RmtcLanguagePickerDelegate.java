/*
 * Holds the RMTC screen's two compact buttons, both a dynamic and a plain language list, the view
 * model, two pick callbacks and an action. It subscribes to the view model's language picker
 * events for as long as the fragment's view lives. Each event reaches an onLangPickerEvent method
 * through a function reference wrapped in an EventObserver. Unlike the interpreter delegate, this
 * one also keeps the view model in a field.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.Action;
import app.core.EventObserver;
import app.core.Function1;

import com.lorvotix.seltarix.main.roles.rmtc.FragmentRMTC;
import com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel;
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.views.CompactRMTCButtonView;

public final class RmtcLanguagePickerDelegate {
    public final CompactRMTCButtonView firstButton;
    public final CompactRMTCButtonView secondButton;
    public final DynamicWidgetLanguageList dynamicLanguageList;
    public final WidgetLanguageList languageList;
    public final FragmentRMTC fragment;
    public final RmtcViewModel interaction;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Action callback;

    public RmtcLanguagePickerDelegate(CompactRMTCButtonView firstButton, CompactRMTCButtonView secondButton, DynamicWidgetLanguageList dynamicLanguageList, WidgetLanguageList languageList, FragmentRMTC fragment, RmtcViewModel rmtcViewModel, Function1 firstCallback, Function1 secondCallback, Action callback) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.dynamicLanguageList = dynamicLanguageList;
        this.languageList = languageList;
        this.fragment = fragment;
        this.interaction = rmtcViewModel;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.callback = callback;
        // getViewLifecycleOwner requires the fragment's view to exist at construction. The
        // observer detaches when that view is destroyed.
        rmtcViewModel.langPickerEvents.observe(fragment.getViewLifecycleOwner(), new EventObserver(7, new RmtcLanguagePickerDelegate$1(1, this, RmtcLanguagePickerDelegate.class, "onLangPickerEvent", "onLangPickerEvent(Lcom/lorvotix/seltarix/main/EventsLanguageInOut$Rmtc;)V", 0)));
    }
}
