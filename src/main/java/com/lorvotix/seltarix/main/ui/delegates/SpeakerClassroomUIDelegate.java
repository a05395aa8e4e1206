/*
 * Routes classroom UI events to a handler that works with the speaker view state delegate and the
 * stream message widget, for as long as the fragment's view lives. The fragment is used only for
 * its view lifecycle owner and is not stored.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.EventObserver;
import app.core.EventSender;
import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate;
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage;

public final class SpeakerClassroomUIDelegate {
    public final SpeakerViewStateDelegate interaction;
    public final WidgetStreamMessage streamMessage;

    public SpeakerClassroomUIDelegate(FragmentSpeaker fragmentSpeaker, SpeakerViewStateDelegate speakerViewStateDelegate, WidgetStreamMessage widgetStreamMessage, EventSender eventSender) {
        // A null sender fails here, before any observer is registered.
        Intrinsics.checkNotNullParameter(eventSender, "liveData");
        this.interaction = speakerViewStateDelegate;
        this.streamMessage = widgetStreamMessage;
        // getViewLifecycleOwner requires the fragment's view to exist at construction.
        eventSender.observe(fragmentSpeaker.getViewLifecycleOwner(), new EventObserver(9, new SpeakerClassroomUIDelegate$1(1, this, SpeakerClassroomUIDelegate.class, "onEvent", "onEvent(Lcom/lorvotix/seltarix/main/EventsClassroomUI;)V", 0)));
    }
}
