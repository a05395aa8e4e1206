/*
 * Tracks whether the host is present on the speaker screen and updates the screen to match. Host
 * UI events arrive through the observed sender. Two listeners catch the OK and CANCELED results of
 * the common message dialog. applyHostState reads the stored hostState: Left hides the
 * host-dependent view and shows a waiting message, and every other state shows that view and hides
 * the message. It then drops the pending dialog reference.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.DialogResultListener;
import app.core.EventObserver;
import app.core.EventSender;
import kotlin.jvm.internal.Intrinsics;
import app.core.MainViewBinding;
import app.core.MessageDialog;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.HostAvailabilityController;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate;
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage;

public final class SpeakerHostPresenceDelegate {
    public final FragmentSpeaker fragment;
    public final WidgetStreamMessage streamMessage;
    public final SpeakerViewStateDelegate interaction;
    public final HostAvailabilityController speakerInteraction;
    /**
     * Starts as Unknown, which applyHostState treats the same as a present host.
     */
    public SpeakerHostPresenceDelegate$HostState hostState;
    /**
     * Reset to null by applyHostState each time a state is applied.
     */
    public MessageDialog pendingDialog;

    public SpeakerHostPresenceDelegate(FragmentSpeaker fragmentSpeaker, WidgetStreamMessage widgetStreamMessage, SpeakerViewStateDelegate speakerViewStateDelegate, HostAvailabilityController hostAvailabilityController, EventSender eventSender) {
        Intrinsics.checkNotNullParameter(eventSender, "liveData");
        this.fragment = fragmentSpeaker;
        this.streamMessage = widgetStreamMessage;
        this.interaction = speakerViewStateDelegate;
        this.speakerInteraction = hostAvailabilityController;
        this.hostState = SpeakerHostPresenceDelegate$HostState.Unknown;
        eventSender.observe(fragmentSpeaker.getViewLifecycleOwner(), new EventObserver(12, new SpeakerHostPresenceDelegate$1(1, this, SpeakerHostPresenceDelegate.class, "onEvent", "onEvent(Lcom/lorvotix/seltarix/main/EventsHostUI;)V", 0)));
        // Both listeners use a DialogResultListener, and index 0 or 1 tells OK from CANCELED.
        fragmentSpeaker.getChildFragmentManager().setFragmentResultListener("DialogCommonMessage_OK", fragmentSpeaker, new DialogResultListener(this, 0));
        fragmentSpeaker.getChildFragmentManager().setFragmentResultListener("DialogCommonMessage_CANCELED", fragmentSpeaker, new DialogResultListener(this, 1));
    }

    /**
     * Reads only the hostState field, so that field must be updated before this is called.
     */
    public static final void applyHostState(SpeakerHostPresenceDelegate speakerHostPresenceDelegate) {
        SpeakerHostPresenceDelegate$HostState state = speakerHostPresenceDelegate.hostState;
        WidgetStreamMessage widgetStreamMessage = speakerHostPresenceDelegate.streamMessage;
        SpeakerViewStateDelegate speakerViewStateDelegate = speakerHostPresenceDelegate.interaction;
        MainViewBinding binding = speakerViewStateDelegate.binding;
        if (state == SpeakerHostPresenceDelegate$HostState.Left) {
            speakerViewStateDelegate.hideView(binding.hostDependentView);
            // The waiting text is loaded from resources through requireContext, which needs the
            // fragment to be attached.
            String string = speakerHostPresenceDelegate.fragment.requireContext().getString(R.string.classroom_need_wait_for_host);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            widgetStreamMessage.showMessage(0L, string, false);
        } else {
            // Unknown and every other non-Left state end up here, and the waiting message is
            // hidden at once.
            speakerViewStateDelegate.showView(binding.hostDependentView);
            widgetStreamMessage.hideNow();
        }
        speakerHostPresenceDelegate.pendingDialog = null;
    }
}
