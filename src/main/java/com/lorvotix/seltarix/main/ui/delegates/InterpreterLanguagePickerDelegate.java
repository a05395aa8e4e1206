/*
 * Holds the interpreter screen's two language picker buttons, the shared language list, two pick
 * callbacks and an action. It subscribes to the view model's language picker events for as long as
 * the fragment's view lives. Each event reaches an onLangPickerEvent method through a function
 * reference wrapped in an EventObserver. The view model is used only for this subscription and is
 * not stored.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.Action;
import app.core.EventObserver;
import app.core.Function1;

import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter;
import com.lorvotix.seltarix.main.roles.interpreter.interaction.InterpreterViewModel;
import com.lorvotix.seltarix.main.ui.buttons.ButtonLanguagePicker;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;

public final class InterpreterLanguagePickerDelegate {
    public final ButtonLanguagePicker firstPicker;
    public final ButtonLanguagePicker secondPicker;
    public final WidgetLanguageList languageList;
    public final FragmentInterpreter fragment;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    public final Action callback;

    public InterpreterLanguagePickerDelegate(ButtonLanguagePicker firstPicker, ButtonLanguagePicker secondPicker, WidgetLanguageList languageList, FragmentInterpreter fragment, InterpreterViewModel interpreterViewModel, Function1 firstCallback, Function1 secondCallback, Action callback) {
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.languageList = languageList;
        this.fragment = fragment;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.callback = callback;
        // getViewLifecycleOwner requires the fragment's view to exist here. The subscription ends
        // when that view is destroyed.
        interpreterViewModel.langPickerEvents.observe(fragment.getViewLifecycleOwner(), new EventObserver(5, new InterpreterLanguagePickerDelegate$1(1, this, InterpreterLanguagePickerDelegate.class, "onLangPickerEvent", "onLangPickerEvent(Lcom/lorvotix/seltarix/main/EventsLanguageInOut$Interpreter;)V", 0)));
    }
}
