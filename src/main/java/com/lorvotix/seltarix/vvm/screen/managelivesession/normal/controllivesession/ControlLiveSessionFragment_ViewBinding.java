/*
 * Connects a ControlLiveSessionFragment to the views of its inflated layout and later undoes that
 * link. The constructor looks up every required view under source by id, casts it where a specific
 * widget type is needed and stores it in the fragment's field. For eight buttons it also installs
 * a click listener that forwards to a method of the fragment, and it keeps each of those views so
 * the listener can be removed. unbind, which may run only once, clears all those fields and
 * listeners. A layout missing any of the ids, or holding a view of the wrong type, makes the
 * constructor throw.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotix.seltarix.R;
import com.lorvotix.seltarix.ui.widget.WaveVisualization;
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView;
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.ScaleDetectingView;

import me.relex.circleindicator.CircleIndicator3;

public final class ControlLiveSessionFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; unbind uses its null state to reject a second
   * call.
   */
  private ControlLiveSessionFragment target;

  /**
   * Each of the eight View fields holds one clickable view only so that unbind can detach its
   * listener, because by then the fragment fields have been nulled and can no longer reach it.
   */
  private View view7f0a008c;

  private View view7f0a008b;

  private View view7f0a017b;

  private View view7f0a0087;

  private View view7f0a005c;

  private View view7f0a0056;

  private View view7f0a0057;

  private View view7f0a013e;

  public ControlLiveSessionFragment_ViewBinding(final ControlLiveSessionFragment target,
      View source) {
    this.target = target;

    // Reused temporary that holds each clickable view between its lookup, the typed cast into the
    // fragment field and the listener setup.
    View view;
    // findRequiredView throws IllegalStateException when the id is absent under source, and the
    // quoted text names the field in that message. findRequiredViewAsType also fails if the found
    // view is not an instance of the given class.
    target.logoBackgroundViewGroup = Utils.findRequiredView(source, R.id.logoBackgroundViewGroup, "field 'logoBackgroundViewGroup'");
    target.eventLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_event_logo, "field 'eventLogoImageView'", ImageView.class);
    target.defaultEventLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_default_event_logo, "field 'defaultEventLogoImageView'", ImageView.class);
    target.changeInLanguageButton = Utils.findRequiredViewAsType(source, com.seltarix.seltarix.R.id.btn_language_in, "field 'changeInLanguageButton'", Button.class);
    target.changeOutLanguageButton = Utils.findRequiredViewAsType(source, com.seltarix.seltarix.R.id.btn_language_out, "field 'changeOutLanguageButton'", Button.class);
    target.videoContainerViewGroup = Utils.findRequiredViewAsType(source, com.seltarix.seltarix.R.id.videoContainerViewGroup, "field 'videoContainerViewGroup'", ViewGroup.class);
    target.multiVideoView = Utils.findRequiredViewAsType(source, com.seltarix.seltarix.R.id.multiVideoView, "field 'multiVideoView'", MultiVideoView.class);
    target.waveVisualization = Utils.findRequiredViewAsType(source, R.id.waveVis, "field 'waveVisualization'", WaveVisualization.class);
    target.videoScaleDetectingView = Utils.findRequiredViewAsType(source, com.seltarix.seltarix.R.id.videoScaleDetectingView, "field 'videoScaleDetectingView'", ScaleDetectingView.class);
    target.videoScaleFactorTextView = Utils.findRequiredViewAsType(source, R.id.videoScaleFactorTextView, "field 'videoScaleFactorTextView'", TextView.class);
    view = Utils.findRequiredView(source, com.seltarix.seltarix.R.id.enableOutputVideoButton, "field 'enableOutputVideoButton'");
    // castView checks the type of the view already found. The same object is then stored typed in
    // the fragment and kept untyped in the holding field for listener removal.
    target.enableOutputVideoButton = Utils.castView(view, com.seltarix.seltarix.R.id.enableOutputVideoButton, "field 'enableOutputVideoButton'", ImageButton.class);
    view7f0a008c = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so a quick double tap calls the fragment method once. The anonymous class captures
    // the final target parameter, which is why unbind must remove the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableOutgoingVideoClick();
      }
    });
    // The lookup message here names both the field and the click method, unlike the output-video,
    // connect and disconnect lookups. This text only affects the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, com.seltarix.seltarix.R.id.enableIncomingVideoButton, "field 'subscribeToIncomingVideoButton' and method 'onSubscribeToIncomingVideoClick'");
    target.subscribeToIncomingVideoButton = Utils.castView(view, com.seltarix.seltarix.R.id.enableIncomingVideoButton, "field 'subscribeToIncomingVideoButton'", ImageButton.class);
    view7f0a008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeToIncomingVideoClick();
      }
    });
    view = Utils.findRequiredView(source, com.seltarix.seltarix.R.id.unsubscribeFromIncomingVideoButton, "field 'unsubscribeFromIncomingVideoButton' and method 'onUnsubscribeFromIncomingVideoClick'");
    target.unsubscribeFromIncomingVideoButton = Utils.castView(view, com.seltarix.seltarix.R.id.unsubscribeFromIncomingVideoButton, "field 'unsubscribeFromIncomingVideoButton'", ImageButton.class);
    view7f0a017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnsubscribeFromIncomingVideoClick();
      }
    });
    view = Utils.findRequiredView(source, com.seltarix.seltarix.R.id.disableOutputVideoButton, "field 'disableOutputVideoButton' and method 'onDisableOutputVideoClick'");
    target.disableOutputVideoButton = Utils.castView(view, com.seltarix.seltarix.R.id.disableOutputVideoButton, "field 'disableOutputVideoButton'", ImageButton.class);
    view7f0a0087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableOutputVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'switchCameraButton' and method 'onSwitchCameraClick'");
    target.switchCameraButton = Utils.castView(view, R.id.btn_switch_camera, "field 'switchCameraButton'", ImageButton.class);
    view7f0a005c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClick();
      }
    });
    // The connect and disconnect buttons forward straight to the fragment's connect and disconnect
    // methods rather than to a dedicated click handler.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectButton'");
    target.connectButton = Utils.castView(view, R.id.btn_connect, "field 'connectButton'", Button.class);
    view7f0a0056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disconnect, "field 'disconnectButton'");
    target.disconnectButton = Utils.castView(view, R.id.btn_disconnect, "field 'disconnectButton'", Button.class);
    view7f0a0057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disconnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchFullscreenButton, "field 'switchFullscreenButton' and method 'onSetFullscreenClicked'");
    target.switchFullscreenButton = Utils.castView(view, R.id.switchFullscreenButton, "field 'switchFullscreenButton'", ImageButton.class);
    view7f0a013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetFullscreenClicked();
      }
    });
    // The remaining views get no listener. They are stored only in the fragment, and unbind just
    // nulls their fields.
    target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", FrameLayout.class);
    target.videoViewPagerIndicator = Utils.findRequiredViewAsType(source, com.seltarix.seltarix.R.id.videoViewPagerIndicator, "field 'videoViewPagerIndicator'", CircleIndicator3.class);
    target.videoDisplayModeRadioGroup = Utils.findRequiredViewAsType(source, R.id.videoDisplayModeRadioGroup, "field 'videoDisplayModeRadioGroup'", RadioGroup.class);
    // The shadow is read as a plain View with no cast, so a widget of any type with that id is
    // accepted.
    target.videoDisplayModeTopShadow = Utils.findRequiredView(source, R.id.videoDisplayModeShadow, "field 'videoDisplayModeTopShadow'");
    target.rbStreamContent = Utils.findRequiredViewAsType(source, R.id.btn_stream_content, "field 'rbStreamContent'", RadioButton.class);
    target.rbWatchContent = Utils.findRequiredViewAsType(source, R.id.btn_watch_content, "field 'rbWatchContent'", RadioButton.class);
    target.streamNameTextView = Utils.findRequiredViewAsType(source, com.seltarix.seltarix.R.id.streamNameTextView, "field 'streamNameTextView'", TextView.class);
  }

  /**
   * After this returns, every bound field of the fragment is null, so fragment code that reads
   * those fields afterwards must not assume they are set.
   */
  @Override
  public void unbind() {
    ControlLiveSessionFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference before anything else marks the binding as used, so even if a later
    // step threw, the method could not be rerun.
    this.target = null;

    target.logoBackgroundViewGroup = null;
    target.eventLogoImageView = null;
    target.defaultEventLogoImageView = null;
    target.changeInLanguageButton = null;
    target.changeOutLanguageButton = null;
    target.videoContainerViewGroup = null;
    target.multiVideoView = null;
    target.waveVisualization = null;
    target.videoScaleDetectingView = null;
    target.videoScaleFactorTextView = null;
    target.enableOutputVideoButton = null;
    target.subscribeToIncomingVideoButton = null;
    target.unsubscribeFromIncomingVideoButton = null;
    target.disableOutputVideoButton = null;
    target.switchCameraButton = null;
    target.connectButton = null;
    target.disconnectButton = null;
    target.switchFullscreenButton = null;
    target.controls = null;
    target.videoViewPagerIndicator = null;
    target.videoDisplayModeRadioGroup = null;
    target.videoDisplayModeTopShadow = null;
    target.rbStreamContent = null;
    target.rbWatchContent = null;
    target.streamNameTextView = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so a view still
    // referenced elsewhere no longer keeps the fragment reachable. The holding fields are then
    // nulled as well.
    view7f0a008c.setOnClickListener(null);
    view7f0a008c = null;
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
    view7f0a017b.setOnClickListener(null);
    view7f0a017b = null;
    view7f0a0087.setOnClickListener(null);
    view7f0a0087 = null;
    view7f0a005c.setOnClickListener(null);
    view7f0a005c = null;
    view7f0a0056.setOnClickListener(null);
    view7f0a0056 = null;
    view7f0a0057.setOnClickListener(null);
    view7f0a0057 = null;
    view7f0a013e.setOnClickListener(null);
    view7f0a013e = null;
  }
}
