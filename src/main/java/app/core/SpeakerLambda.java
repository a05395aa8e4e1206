/*
 * Action that runs one of three behaviors against a FragmentSpeaker, chosen by kind. Kind 0 builds
 * a SpeakerVmFactory from the fragment's binding and view-model parameters. Kind 1 refreshes
 * layout and then controls. Any other kind doubles the video container's scale, forwards the new
 * scale to the speaker service and may reschedule the delayer.
 */
package app.core;

import com.lorvotix.seltarix.main.Delayer;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerFactory;
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerService;

public final class SpeakerLambda implements Action {
    public final int kind;
    public final FragmentSpeaker speaker;

    public SpeakerLambda(FragmentSpeaker fragmentSpeaker, int i) {
        this.kind = i;
        this.speaker = fragmentSpeaker;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        FragmentSpeaker fragmentSpeaker = this.speaker;
        switch (i) {
            case 0:
                SpeakerFactory speakerFactory = FragmentSpeaker.Companion;
                // This is the only branch whose result is not UnitResult; the new factory itself
                // is returned.
                SpeakerVmFactory speakerVmFactory = new SpeakerVmFactory(fragmentSpeaker.getBinding(), fragmentSpeaker.getViewModelParams());
                return speakerVmFactory;
            case 1:
                SpeakerFactory speakerFactory2 = FragmentSpeaker.Companion;
                fragmentSpeaker.updateLayout();
                fragmentSpeaker.updateControls();
                return unit;
            default:
                SpeakerFactory speakerFactory3 = FragmentSpeaker.Companion;
                // The scale doubles on every call, so 1.5 becomes 3.0 and then 6.0.
                float currentScaleFactor = fragmentSpeaker.getBinding().videoContainer.getCurrentScaleFactor() * 2.0f;
                fragmentSpeaker.getBinding().videoContainer.scaleFactor = currentScaleFactor;
                // The local scale is set in every case, but the ScaleFactorEvent is sent only when
                // both the service and its connection are non-null.
                ServiceSpeaker serviceSpeaker = (ServiceSpeaker) fragmentSpeaker.getSpeakerSession().service;
                if (serviceSpeaker != null) {
                    SpeakerService speakerService = (SpeakerService) serviceSpeaker.connection;
                    if (speakerService != null) {
                        speakerService.sendEvent(new ScaleFactorEvent(currentScaleFactor));
                    }
                }
                // Unless auto-hide is disabled, the delayer is rescheduled on the lifecycle scope
                // of the view's owner, so that work is tied to the view rather than to the
                // fragment.
                if (!fragmentSpeaker.isAutoHideDisabled()) {
                    Delayer delayer = fragmentSpeaker.getDelayer();
                    LifecycleHost viewLifecycleOwner = fragmentSpeaker.getViewLifecycleOwner();
                    Checks.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                    delayer.scheduleDelayed(CommonUtils.getLifecycleScope(viewLifecycleOwner));
                }
                return unit;
        }
    }
}
