/*
 * One listener class serves several speaker-screen buttons. Each instance holds a FragmentSpeaker
 * and an actionId fixed at construction, and onClick switches on that id. Every branch first calls
 * onControlClicked on the fragment, then performs one action. These actions are the primary or
 * secondary action, the session action, a classroom message, turning incoming video on or off, a
 * camera permission request, or sending a camera-disabled or switch-camera action through the
 * speaker service's session. The last two also record an analytics event.
 */
package app.core;

import android.view.View;

import com.lorvotix.seltarix.analytics.TrackEvents;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerFactory;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate$ContentMode;
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerInteractionController;
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerService;
import com.lorvotix.seltarix.main.service.OpenTokSessionService;
import com.lorvotix.seltarix.main.session.BaseVmPublishableSession;
import com.lorvotix.seltarix.main.session.SessionConnectionManager;
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription;

public final class SpeakerClickListener implements View.OnClickListener {
    public final FragmentSpeaker speaker;
    /**
     * Ids 0 to 7 each select their own branch, and every other value, negative ones included, runs
     * the default branch.
     */
    public final int actionId;

    public SpeakerClickListener(FragmentSpeaker speaker, int actionId) {
        this.actionId = actionId;
        this.speaker = speaker;
    }

    // Runs the speaker control action selected by actionId; unknown ids switch the camera.
    @Override
    public final void onClick(View it) {
        switch (actionId) {
            case 0:
                SpeakerFactory factory = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker = this.speaker;
                fragmentSpeaker.onControlClicked();
                fragmentSpeaker.onPrimaryAction();
                return;
            case 1:
                SpeakerFactory factory2 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker2 = this.speaker;
                fragmentSpeaker2.onControlClicked();
                fragmentSpeaker2.viewModel().onSessionAction();
                return;
            case 2:
                SpeakerFactory factory3 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker3 = this.speaker;
                fragmentSpeaker3.onControlClicked();
                SpeakerInteractionController speakerInteractionController = fragmentSpeaker3.viewModel().interaction;
                // Outside classroom mode this id does nothing beyond onControlClicked.
                if (speakerInteractionController.classroom) {
                    OpenTokSessionService service = speakerInteractionController.service;
                    // A null service is reported through Checks.throwUninitialized before any cast
                    // or send.
                    if (service == null) {
                        Checks.throwUninitialized("service");
                        throw null;
                    }
                    // The session is treated as a SpeakerService, and when it is null no
                    // ClassroomAction is sent.
                    SessionConnectionManager session = (SpeakerService) service.session;
                    if (session != null) {
                        session.send(ClassroomAction.INSTANCE);
                    }
                    return;
                }
                return;
            case 3:
                SpeakerFactory factory4 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker4 = this.speaker;
                fragmentSpeaker4.onControlClicked();
                fragmentSpeaker4.onSecondaryAction();
                return;
            case 4:
                SpeakerFactory factory5 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker5 = this.speaker;
                fragmentSpeaker5.onControlClicked();
                // The video controller is enabled first, and then the view model's
                // isIncomingVideoEnabled is set to TRUE.
                fragmentSpeaker5.videoController().setIncomingVideoEnabled(true);
                BaseVmPublishableSession baseVmPublishableSession = fragmentSpeaker5.viewModel();
                baseVmPublishableSession.isIncomingVideoEnabled.setValue(baseVmPublishableSession, Boolean.TRUE, BaseVmPublishableSession.languageProperties[3]);
                // Subscribes only when the controller has a current stream that carries a non-null
                // id.
                StreamDescription streamDescription = fragmentSpeaker5.videoController().currentStream();
                if (streamDescription != null) {
                    String id = streamDescription.getStreamId();
                    if (id != null) {
                        fragmentSpeaker5.viewModel().subscribeToStream(id);
                    }
                }
                // The transition on the binding root begins before the button visibilities change
                // below.
                TransitionStarter.begin(fragmentSpeaker5.binding().root, fragmentSpeaker5.transitionFactory().create());
                SpeakerViewStateDelegate viewState = fragmentSpeaker5.viewState();
                // In Stream content mode the buttons are left alone. Otherwise the show-video
                // button is set to View.GONE (8), and the hide-video button is set to View.VISIBLE
                // (0), or to GONE for an audio-only speaker.
                if (viewState.contentMode != SpeakerViewStateDelegate$ContentMode.Stream) {
                    viewState.binding.showVideoButton.setVisibility(8);
                    viewState.binding.hideVideoButton.setVisibility(viewState.speaker.isAudioOnly() ? 8 : 0);
                    return;
                }
                return;
            case 5:
                SpeakerFactory factory6 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker6 = this.speaker;
                fragmentSpeaker6.onControlClicked();
                BaseVmPublishableSession baseVmPublishableSession2 = fragmentSpeaker6.viewModel();
                // Turning video off goes in the reverse order: the view model flag is cleared
                // first, then the controller.
                baseVmPublishableSession2.isIncomingVideoEnabled.setValue(baseVmPublishableSession2, Boolean.FALSE, BaseVmPublishableSession.languageProperties[3]);
                fragmentSpeaker6.videoController().setIncomingVideoEnabled(false);
                // When the view model's service is non-null, it is dismissed as a
                // ListViewContract.
                ListViewContract listViewContract = (ListViewContract) fragmentSpeaker6.viewModel().service;
                if (listViewContract != null) {
                    listViewContract.dismiss();
                    return;
                }
                return;
            case 6:
                SpeakerFactory factory7 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker7 = this.speaker;
                fragmentSpeaker7.onControlClicked();
                // Asks the fragment's launcher to request the CAMERA runtime permission.
                fragmentSpeaker7.cameraPermissionLauncher.launch("android.permission.CAMERA");
                return;
            case 7:
                SpeakerFactory factory8 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker8 = this.speaker;
                fragmentSpeaker8.onControlClicked();
                OpenTokSessionService service2 = (ServiceSpeaker) fragmentSpeaker8.viewModel().service;
                if (service2 != null) {
                    SessionConnectionManager session2 = (SpeakerService) service2.session;
                    if (session2 != null) {
                        // The action is sent only when both the service and its session exist.
                        session2.send(new CameraEnabledAction(false));
                    }
                }
                LazyValue lazyValue = AnalyticsTracker.instance;
                // The event is tracked even when there is no session to send to.
                AnalyticsTracker.track(TrackEvents.STREAMING_DISABLE_CAMERA_BTN_CLICK);
                return;
            default:
                SpeakerFactory factory9 = FragmentSpeaker.Companion;
                FragmentSpeaker fragmentSpeaker9 = this.speaker;
                fragmentSpeaker9.onControlClicked();
                OpenTokSessionService service3 = (ServiceSpeaker) fragmentSpeaker9.viewModel().service;
                if (service3 != null) {
                    SessionConnectionManager session3 = (SpeakerService) service3.session;
                    if (session3 != null) {
                        // As with disabling the camera, the action needs both a service and a
                        // session, and the event below is tracked either way.
                        session3.send(SwitchCameraAction.INSTANCE);
                    }
                }
                LazyValue lazyValue2 = AnalyticsTracker.instance;
                AnalyticsTracker.track(TrackEvents.STREAMING_SWITCH_CAMERA_BTN_CLICK);
                return;
        }
    }
}
