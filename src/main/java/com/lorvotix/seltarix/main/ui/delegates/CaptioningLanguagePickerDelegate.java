package com.lorvotix.seltarix.main.ui.delegates;

import app.core.Function1;
import app.core.ObserverAdapter;

import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo;
import com.lorvotix.seltarix.main.roles.captions.interaction.VmCaptions;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.views.ToolbarView;

/**
 * Connects the captions screen's language picker to VmCaptions. Both subscriptions use the
 * captions fragment's view lifecycle, so build this delegate only after that view exists.
 */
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
        // Init-picker events and language events come through separate streams, so each stream
        // needs its own observer.
        vmCaptions.sessionEvents.observe(fragmentCaptionsSolo.getViewLifecycleOwner(), new ObserverAdapter(1, new CaptioningLanguagePickerDelegate$1(1, this, CaptioningLanguagePickerDelegate.class, "onInitEvent", "onInitEvent(Lcom/lorvotix/seltarix/main/EventsLanguageInOut$Audience$InitLangPicker;)V", 0)));
        vmCaptions.languageEvents.observe(fragmentCaptionsSolo.getViewLifecycleOwner(), new ObserverAdapter(1, new CaptioningLanguagePickerDelegate$2(1, this, CaptioningLanguagePickerDelegate.class, "onLangPickerEvent", "onLangPickerEvent(Lcom/lorvotix/seltarix/main/EventsLanguageInOut$Audience;)V", 0)));
    }
}
