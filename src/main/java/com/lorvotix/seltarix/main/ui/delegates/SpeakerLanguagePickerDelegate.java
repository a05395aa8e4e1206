/*
 * Subscribes the speaker screen's single language picker button to the view model's language
 * selection events for as long as the fragment's view lives. It keeps the handler and action those
 * events use. The language list and view model are taken by the constructor but not stored.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.Action;
import app.core.EventObserver;
import app.core.Function1;

import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel;
import com.lorvotix.seltarix.main.ui.buttons.ButtonLanguagePicker;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;

public final class SpeakerLanguagePickerDelegate {
    public final ButtonLanguagePicker picker;
    public final FragmentSpeaker fragment;
    public final Function1 languageHandler;
    public final Action callback;

    public SpeakerLanguagePickerDelegate(ButtonLanguagePicker buttonLanguagePicker, WidgetLanguageList widgetLanguageList, FragmentSpeaker fragmentSpeaker, SpeakerViewModel speakerViewModel, Function1 function1, Action action) {
        this.picker = buttonLanguagePicker;
        this.fragment = fragmentSpeaker;
        this.languageHandler = function1;
        this.callback = action;
        // getViewLifecycleOwner requires the fragment's view to exist. The observer detaches when
        // that view is destroyed.
        speakerViewModel.languageSelection.observe(fragmentSpeaker.getViewLifecycleOwner(), new EventObserver(10, new SpeakerLanguagePickerDelegate$1(1, this, SpeakerLanguagePickerDelegate.class, "onLangPickerEvent", "onLangPickerEvent(Lcom/lorvotix/seltarix/main/EventsLanguageInOut$Speaker;)V", 0)));
    }
}
