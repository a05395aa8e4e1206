/*
 * Holds direct references to the views of one screen layout, whose root is a ConstraintLayout, and
 * exposes them as public final fields under the LayoutBinding type. It does no lookup, inflation
 * or null checking. Each field is assigned exactly once in the constructor, so callers read back
 * exactly the objects that were passed in, including any null. The binding holds no other state
 * and has no methods beyond the constructor.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvotix.seltarix.core.ui.ShapedImageView;
import com.lorvotix.seltarix.main.ui.CustomCircleIndicator;
import com.lorvotix.seltarix.main.ui.GestureDetectionView;
import com.lorvotix.seltarix.main.ui.WaveVisualization;
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableOutgoingVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSwitchCamera;
import com.lorvotix.seltarix.main.ui.buttons.RadioButtonWithCenterDrawable;
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout;

public final class MainViewBinding implements LayoutBinding {
    /**
     * Both this and videoContainer are FrameLayouts, so the compiler cannot catch them being
     * swapped.
     */
    public final FrameLayout overlayContainer;
    public final CaptioningWidget captioning;
    public final GestureDetectionView gestureView;
    public final WidgetStreamMessage streamMessage;
    public final TextView statusText;
    public final ButtonSubtitles subtitlesButton;
    public final ButtonMute muteButton;
    public final ButtonSwitchCamera switchCameraButton;
    public final ButtonFullscreenMode fullscreenButton;
    public final ButtonDisableVideo disableVideoButton;
    public final ButtonDisableOutgoingVideo disableOutgoingVideoButton;
    /**
     * radioFirst and radioSecond share a type, so their order in the constructor call is the only
     * thing that tells them apart.
     */
    public final RadioButtonWithCenterDrawable radioFirst;
    public final RadioButtonWithCenterDrawable radioSecond;
    /**
     * The group is stored separately from the two radio buttons; nothing here links them.
     */
    public final RadioGroup radioGroup;
    /**
     * localAvatar and remoteAvatar share the ShapedImageView type, so a swapped argument still
     * compiles.
     */
    public final ShapedImageView localAvatar;
    public final ShapedImageView remoteAvatar;
    public final LinearLayout linearContainer;
    public final ConstraintLayout rootLayout;
    public final ImageView logoImage;
    public final WaveVisualization waveView;
    public final ViewPager2 pager;
    /**
     * Typed as a plain View, so any view object is accepted here.
     */
    public final View divider;
    public final CustomCircleIndicator pageIndicator;
    public final WidgetPolls pollsWidget;
    public final WidgetThemableLayout themableLayout;
    public final FrameLayout videoContainer;

    /**
     * Takes all 26 views in an order that differs from the field declarations. Callers must match
     * this parameter order exactly. The pairs overlayContainer and videoContainer, localAvatar and
     * remoteAvatar, and radioFirst and radioSecond each share a type, so a mix-up compiles without
     * error and binds the wrong view.
     */
    public MainViewBinding(ConstraintLayout rootLayout, FrameLayout overlayContainer, FrameLayout videoContainer, ButtonDisableVideo disableVideoButton, ButtonDisableOutgoingVideo disableOutgoingVideoButton, ShapedImageView localAvatar, ShapedImageView remoteAvatar, ButtonFullscreenMode fullscreenButton, ButtonMute muteButton, ButtonSubtitles subtitlesButton, ButtonSwitchCamera switchCameraButton, ImageView logoImage, WidgetThemableLayout themableLayout, CustomCircleIndicator pageIndicator, RadioButtonWithCenterDrawable radioFirst, RadioButtonWithCenterDrawable radioSecond, View divider, RadioGroup radioGroup, GestureDetectionView gestureView, LinearLayout linearContainer, CaptioningWidget captioning, WidgetStreamMessage streamMessage, TextView statusText, ViewPager2 pager, WaveVisualization waveView, WidgetPolls pollsWidget) {
        this.rootLayout = rootLayout;
        this.overlayContainer = overlayContainer;
        this.videoContainer = videoContainer;
        this.disableVideoButton = disableVideoButton;
        this.disableOutgoingVideoButton = disableOutgoingVideoButton;
        this.localAvatar = localAvatar;
        this.remoteAvatar = remoteAvatar;
        this.fullscreenButton = fullscreenButton;
        this.muteButton = muteButton;
        this.subtitlesButton = subtitlesButton;
        this.switchCameraButton = switchCameraButton;
        this.logoImage = logoImage;
        this.themableLayout = themableLayout;
        this.pageIndicator = pageIndicator;
        this.radioFirst = radioFirst;
        this.radioSecond = radioSecond;
        this.divider = divider;
        this.radioGroup = radioGroup;
        this.gestureView = gestureView;
        this.linearContainer = linearContainer;
        this.captioning = captioning;
        this.streamMessage = streamMessage;
        this.statusText = statusText;
        this.pager = pager;
        this.waveView = waveView;
        this.pollsWidget = pollsWidget;
    }
}
