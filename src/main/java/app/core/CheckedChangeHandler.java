/*
 * One RadioGroup listener that serves two screens, chosen by mode. With mode 0, owner is an
 * MfaRadioBinding and target a FragmentMfa, and the listener switches the contact input between
 * e-mail and phone. With any other mode, owner is a FragmentSpeaker and target a MainViewBinding,
 * and the listener switches between the watch and stream tabs. In that case it sets the view-state
 * delegate's content mode, shows or hides views and disables or enables the current remote stream.
 * The casts depend on mode, so pairing a mode with the wrong objects fails with ClassCastException
 * on the first check change.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.analytics.TrackEvents;
import com.lorvotix.seltarix.authorization.ui.FragmentMfa;
import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerFactory;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate;
import com.lorvotix.seltarix.main.roles.speaker.SpeakerViewStateDelegate$ContentMode;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription;

import kotlin.reflect.KProperty;

public final class CheckedChangeHandler implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;
    public final Object target;

    /**
     * What owner and target must be depends entirely on mode; see the two branches below.
     */
    public CheckedChangeHandler(int mode, Object owner, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.mode) {
            case 0:
                // MFA screen: switch between e-mail and phone input
                KProperty[] delegatedProperties = FragmentMfa.properties;
                MfaRadioBinding radioBinding = (MfaRadioBinding) this.owner;
                FragmentMfa fragmentMfa = (FragmentMfa) this.target;
                // Visibility 8 is View.GONE and 0 is View.VISIBLE; input type 32 is the platform's
                // e-mail address variation value and 3 is its phone class value.
                if (checkedId == radioBinding.radioEmail.getId()) {
                    fragmentMfa.getBinding9().phoneCountryCode.setVisibility(8);
                    EditText editText = fragmentMfa.getBinding9().inputContact;
                    editText.setHint(R.string.text_hint_enter_email);
                    editText.setInputType(32);
                    // Clearing the text and then selecting at its length (0) leaves the cursor at
                    // the start of the now empty field.
                    editText.setText("");
                    editText.setSelection(editText.getText().length());
                    // fragmentMfa.step records the chosen contact kind so that later MFA steps
                    // know which one is in use.
                    fragmentMfa.step = EmailVerification.INSTANCE;
                } else if (checkedId == radioBinding.radioPhone.getId()) {
                    fragmentMfa.getBinding9().phoneCountryCode.setVisibility(0);
                    EditText editText2 = fragmentMfa.getBinding9().inputContact;
                    editText2.setHint(R.string.text_hint_enter_phone);
                    editText2.setInputType(3);
                    editText2.setText("");
                    editText2.setSelection(editText2.getText().length());
                    fragmentMfa.step = PhoneVerification.INSTANCE;
                }
                return;
            default:
                // Speaker screen: switch between watch and stream tabs
                FragmentSpeaker fragmentSpeaker = (FragmentSpeaker) this.owner;
                MainViewBinding mainViewBinding = (MainViewBinding) this.target;
                SpeakerFactory speakerFactory = FragmentSpeaker.Companion;
                // Runs before the id is checked, so it also runs when checkedId matches neither
                // tab.
                fragmentSpeaker.beforeTabSwitch();
                // radioSecond selects the watch tab.
                if (checkedId == mainViewBinding.radioSecond.getId()) {
                    boolean connected = fragmentSpeaker.getStreamManager().isConnected();
                    // The 100 ms bounds transition on the fullscreen mode button is started before
                    // the visibility changes below so that those changes are the ones it animates.
                    BoundsTransition transition = new BoundsTransition();
                    transition.addTarget(fragmentSpeaker.getControlsBinding().controls.fullscreenModeButton);
                    transition.setDuration(100L);
                    TransitionStarter.beginDelayedTransition(fragmentSpeaker.getBinding().rootLayout, transition);
                    SpeakerViewStateDelegate delegate = fragmentSpeaker.getViewStateDelegate();
                    FragmentSpeaker delegateSpeaker = delegate.speaker;
                    MainViewBinding binding = delegate.binding;
                    // The content mode changes even when not connected; the view updates that
                    // follow apply only while connected.
                    delegate.contentMode = SpeakerViewStateDelegate$ContentMode.Watch;
                    if (connected) {
                        View localLargeAvatar = binding.localLargeAvatar;
                        View captioningWidget = binding.speakerWatchCaptioningWidget;
                        ViewGroup webView = binding.speakerWatchWebView;
                        // With the camera disabled and the preview visible, the large avatar is
                        // GONE and the empty-camera frame is VISIBLE; with the camera on, the
                        // reverse holds.
                        localLargeAvatar.setVisibility(!delegateSpeaker.isCameraDisabled() && delegate.isLocalPreviewVisible() ? 0 : 8);
                        binding.frameWatchLocalEmpty.setVisibility(delegateSpeaker.isCameraDisabled() && delegate.isLocalPreviewVisible() ? 0 : 8);
                        // Detaches any stream view from the web view container before hiding it
                        // together with the other stream-only views.
                        webView.removeAllViews();
                        binding.localPreviewOverlay.setVisibility(delegate.isLocalPreviewVisible() ? 0 : 8);
                        binding.buttonFullscreen.setVisibility(0);
                        binding.methodPager.setVisibility(0);
                        binding.buttonMute.setVisibility(0);
                        CoreExtKt.hideFiveViews(binding.streamTitle, webView, binding.streamControls, binding.streamInfo, binding.streamStatus);
                        // The captions button is only ever made visible here, in fullscreen;
                        // outside fullscreen its visibility is left as it was.
                        if (delegate.isFullscreen()) {
                            binding.captionsButton.setVisibility(0);
                        }
                        if (delegate.isLocalPreviewVisible()) {
                            delegate.showLocalPreview();
                        } else {
                            ViewUtils.setVisible(binding.localVideoView, false);
                        }
                        // The captioning widget and both language labels are shown only when
                        // fullscreen and captions are both on.
                        if (delegate.isFullscreen() && delegate.captionsEnabled) {
                            captioningWidget.setVisibility(0);
                            captioningWidget.setVisibility(0);
                            binding.labelCaptionLanguage1.setVisibility(0);
                            binding.labelCaptionLanguage2.setVisibility(0);
                        }
                    }
                    // The current stream is disabled by id only when both the description and its
                    // id are non-null.
                    if (connected) {
                        StreamDescription description = fragmentSpeaker.getStreamState().getCurrentStream();
                        if (description != null) {
                            String streamId = description.getStreamId();
                            if (streamId != null) {
                                fragmentSpeaker.getStreamManager().disableStream(streamId);
                            }
                        }
                        fragmentSpeaker.getBinding().speakerWatchWebView.removeAllViews();
                    }
                    // The tab callback and the analytics event run whether or not the stream
                    // manager is connected.
                    fragmentSpeaker.onWatchTabSelected();
                    AnalyticsTracker.track(TrackEvents.WATCH_TAB_SELECTED);
                } else if (checkedId == mainViewBinding.radioFirst.getId()) {
                    boolean connected2 = fragmentSpeaker.getStreamManager().isConnected();
                    BoundsTransition transition2 = new BoundsTransition();
                    transition2.addTarget(fragmentSpeaker.getControlsBinding().controls.fullscreenModeButton);
                    transition2.setDuration(100L);
                    TransitionStarter.beginDelayedTransition(fragmentSpeaker.getBinding().rootLayout, transition2);
                    SpeakerViewStateDelegate delegate2 = fragmentSpeaker.getViewStateDelegate();
                    FragmentSpeaker delegateSpeaker2 = delegate2.speaker;
                    delegate2.contentMode = SpeakerViewStateDelegate$ContentMode.Stream;
                    if (connected2) {
                        MainViewBinding binding2 = delegate2.binding;
                        // After applyStreamLayout, each stream view follows isStreamAvailable:
                        // when no stream is available, info, status, fullscreen button, controls
                        // and web view go GONE and the local video is hidden, while the mute
                        // button stays visible.
                        delegate2.applyStreamLayout(binding2);
                        binding2.streamInfo.setVisibility(delegateSpeaker2.isStreamAvailable() ? 0 : 8);
                        binding2.streamStatus.setVisibility(delegateSpeaker2.isStreamAvailable() ? 0 : 8);
                        binding2.buttonFullscreen.setVisibility(delegateSpeaker2.isStreamAvailable() ? 0 : 8);
                        binding2.buttonMute.setVisibility(0);
                        binding2.streamControls.setVisibility(delegateSpeaker2.isStreamAvailable() ? 0 : 8);
                        binding2.speakerWatchWebView.setVisibility(delegateSpeaker2.isStreamAvailable() ? 0 : 8);
                        if (!delegateSpeaker2.isStreamAvailable()) {
                            ViewUtils.setVisible(binding2.localVideoView, false);
                        }
                        // Watch-only local views are hidden; visibility 4 is View.INVISIBLE, so
                        // methodPager keeps its layout space.
                        CoreExtKt.hideThreeViews(binding2.localLargeAvatar, binding2.frameWatchLocalEmpty, binding2.localPreviewOverlay);
                        binding2.methodPager.setVisibility(4);
                        // Caption views are hidden only in fullscreen, mirroring the watch branch,
                        // which shows them only there.
                        if (delegate2.isFullscreen()) {
                            CaptioningWidget captioningWidget2 = binding2.speakerWatchCaptioningWidget;
                            CoreExtKt.hideFiveViews(captioningWidget2, binding2.captionsButton, captioningWidget2, binding2.labelCaptionLanguage2, binding2.labelCaptionLanguage1);
                        }
                    }
                    // Re-enables the current stream and, when one is available and a view exists,
                    // puts streamView back into the container that the watch branch emptied.
                    if (connected2) {
                        StreamDescription description2 = fragmentSpeaker.getStreamState().getCurrentStream();
                        if (description2 != null) {
                            String streamId2 = description2.getStreamId();
                            if (streamId2 != null) {
                                fragmentSpeaker.getStreamManager().enableStream(streamId2);
                            }
                        }
                        if (fragmentSpeaker.isStreamAvailable() && fragmentSpeaker.streamView != null) {
                            fragmentSpeaker.getBinding().speakerWatchWebView.addView(fragmentSpeaker.streamView);
                        }
                    }
                    // Unlike the watch branch, no per-tab fragment callback is made here; only the
                    // analytics event is sent.
                    AnalyticsTracker.track(TrackEvents.STREAM_TAB_SELECTED);
                }
                return;
        }
    }

}
