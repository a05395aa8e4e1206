/*
 * Reacts to signal events on the speaker screen and to results from the streaming options and
 * forced logout dialogs. The constructor observes the event sender for the view's lifetime and
 * registers four fragment result listeners. showDisposalDialog opens one ChoiceFragment while none
 * is tracked and then starts a timer coroutine in the fragment's lifecycle scope.
 */
package com.lorvotix.seltarix.main.ui.delegates;

import app.core.ChoiceFragment;
import app.core.CommonUtils;
import app.core.CoroutineLauncher;
import app.core.EventObserver;
import app.core.EventSender;
import kotlin.jvm.internal.Intrinsics;
import app.core.ResultListener;
import app.core.SignalHandler;
import app.core.SignalSource;

import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;

public final class SpeakerClassroomSignalDelegate {
    public final FragmentSpeaker fragment;
    public final SignalHandler signalHandler;
    public final SignalSource signalSource;
    /**
     * While this is non-null, showDisposalDialog does nothing, so a second signal cannot open
     * another dialog or start a second timer.
     */
    public ChoiceFragment disposalDialog;

    public SpeakerClassroomSignalDelegate(FragmentSpeaker fragmentSpeaker, SignalHandler signalHandler, SignalSource signalSource, EventSender eventSender) {
        Intrinsics.checkNotNullParameter(eventSender, "liveData");
        this.fragment = fragmentSpeaker;
        this.signalHandler = signalHandler;
        this.signalSource = signalSource;
        eventSender.observe(fragmentSpeaker.getViewLifecycleOwner(), new EventObserver(11, new SpeakerClassroomSignalDelegate$1(1, this, SpeakerClassroomSignalDelegate.class, "onEvent", "onEvent(Lcom/lorvotix/seltarix/main/EventsSignal;)V", 0)));
        // Each key gets a ResultListener with its own index from 0 to 3, which tells the listener
        // which result arrived. Keep each index matched to its key.
        fragmentSpeaker.getChildFragmentManager().setFragmentResultListener("streamingOptionsSave", fragmentSpeaker, new ResultListener(this, 0));
        fragmentSpeaker.getChildFragmentManager().setFragmentResultListener("streamingOptionsCancel", fragmentSpeaker, new ResultListener(this, 1));
        fragmentSpeaker.getChildFragmentManager().setFragmentResultListener("DialogForceLogoutNotification_OK", fragmentSpeaker, new ResultListener(this, 2));
        fragmentSpeaker.getChildFragmentManager().setFragmentResultListener("DialogForceLogoutNotification_CANCEL", fragmentSpeaker, new ResultListener(this, 3));
    }

    public final void showDisposalDialog() {
        if (this.disposalDialog == null) {
            ChoiceFragment choiceFragment = new ChoiceFragment();
            FragmentSpeaker fragmentSpeaker = this.fragment;
            choiceFragment.show(fragmentSpeaker.getChildFragmentManager(), ChoiceFragment.class.getName());
            // Stored before the timer starts, so the coroutine can find the dialog it belongs to.
            this.disposalDialog = choiceFragment;
            // The timer coroutine is given this delegate and runs in the scope obtained from the
            // speaker fragment.
            CoroutineLauncher.launch$default(CommonUtils.getLifecycleScope(fragmentSpeaker), null, null, new SpeakerClassroomSignalDelegate$runDisposalTimer$1(this, null), 3);
        }
    }
}
